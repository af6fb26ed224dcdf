/*
 * Lists the kinds of search map result: error, map scroll or address.
 */
package com.solbetor.mobile.parking.search

internal enum class SearchMapResultType {
    ERROR,
    MAP_SCROLL,
    ADDRESS
}
