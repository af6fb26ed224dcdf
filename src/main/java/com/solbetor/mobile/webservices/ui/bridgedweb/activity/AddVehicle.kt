/*
 * Event asking the screen to open vehicle setup for a result.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

object AddVehicle : Event()
