/*
 * Event asking the web view to refresh the given URL on resume.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

data class RefreshUrl(val url: String) : Event()
