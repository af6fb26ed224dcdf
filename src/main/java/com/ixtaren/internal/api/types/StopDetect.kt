package com.ixtaren.internal.api.types

import com.ixtaren.api.types.LocationPriority

/**
 * How locations are asked for while a stop is being detected.
 */
data class StopDetect(
    val fastestIntervalInSeconds: Long = 60L,
    val locationPriority: LocationPriority? = LocationPriority.BALANCED,
)
