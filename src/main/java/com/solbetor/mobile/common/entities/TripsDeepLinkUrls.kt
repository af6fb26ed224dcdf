/*
 * Holds the deep link URI constant for trip directions.
 */
package com.solbetor.mobile.common.entities

object TripsDeepLinkUrls {
    const val directionsDeepLinkUrl = "solbetor://trip/directions"
}
