/*
 * Holds the serializable geofence settings: a circle of circles plus a primary geofence, both
 * required when decoding.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceEventConfig(
    val circleOfCircles: CircleOfCircles,
    val primaryGeofence: PrimaryGeofence,
)
