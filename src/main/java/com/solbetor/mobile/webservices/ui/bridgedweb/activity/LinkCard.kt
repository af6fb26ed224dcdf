/*
 * Event that starts the link-card screen without waiting for a result.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object LinkCard : Event()
