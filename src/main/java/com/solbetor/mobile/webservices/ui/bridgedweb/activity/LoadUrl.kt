/*
 * Event carrying the non-blank URL for the web view's first load.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

data class LoadUrl(val url: String) : Event()
