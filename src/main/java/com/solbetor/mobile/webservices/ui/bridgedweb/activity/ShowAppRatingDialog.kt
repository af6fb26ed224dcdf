/*
 * Event that makes the activity finish with the rating result code.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object ShowAppRatingDialog : Event()
