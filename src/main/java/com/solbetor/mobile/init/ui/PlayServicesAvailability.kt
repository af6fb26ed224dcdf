/*
 * A one-method check for whether Play services are present, usable as a lambda.
 */
package com.solbetor.mobile.init.ui

fun interface PlayServicesAvailability {
    fun isGooglePlayServicesAvailable(): Boolean
}
