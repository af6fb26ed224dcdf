/*
 * Sealed base of the events the bridge view model sends to its activity.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

sealed class Event
