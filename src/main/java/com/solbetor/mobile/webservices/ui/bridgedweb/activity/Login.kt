/*
 * Event that opens the login screen after a logged-out re-auth.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object Login : Event()
