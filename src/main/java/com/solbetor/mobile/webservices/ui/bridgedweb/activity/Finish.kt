/*
 * Event telling the hosting activity to finish with its result code.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object Finish : Event()
