/*
 * An exception whose message is also kept as the errorMessage property.
 */
package com.solbetor.mobile.station.ui.search

class NearMeSARSearchException(val errorMessage: String): Exception(errorMessage)
