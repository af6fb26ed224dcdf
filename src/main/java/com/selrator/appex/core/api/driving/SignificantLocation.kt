/*
 * Bundles one reported position fix (GPS time, report time, geopoint, speed, accuracy, altitude
 * and bearing) and exposes the geopoint's coordinates as plain fields.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.trips.TripGeopoint
import java.util.Date

class SignificantLocation(
    val gpsTimestamp: Date? = null,
    val timestampReported: Long = 0,
    val location: TripGeopoint? = null,
    val speed: Float = 0.0f,
    val accuracy: Float = 0.0f,
    val altitude: Double = 0.0,
    val bearing: Double = 0.0
) {
    /**
     * Read from location on first access and then cached; a null location gives 0.0, so check
     * location itself to tell a missing point from a real zero coordinate.
     */
    val latitude: Double by lazy { location?.latitude ?: 0.0 }
    val longitude: Double by lazy { location?.longitude ?: 0.0 }

    override fun toString(): String {
        return "{" +
                "gpsTimestamp: " + gpsTimestamp +
                ", timestampReported: " + timestampReported +
                ", location: " + location +
                ", latitude: " + latitude +
                ", longitude: " + longitude +
                ", speed: " + speed +
                ", accuracy: " + accuracy +
                ", altitude: " + altitude +
                ", bearing: " + bearing +
                '}'
    }
}
