package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Primary Geofence Configuration Bean
 * 
 * Contains configuration parameters for primary geofence functionality
 */
@Serializable
data class PrimaryGeofence(
    val centerLocationAccuracy: Int = 75,
    val enterTimeoutSeconds: Int = 300,
    val geofenceRadiusInMeters: Int = 150,
    val enabled: Boolean = false
)
