/*
 * Describes an origin area by northeast and southwest corner geopoints, plus a UserDuration for
 * dwell time.
 */
package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.trips.TripGeopoint

class UserOrigin(
    val northeastCorner: TripGeopoint,
    val southwestCorner: TripGeopoint,
    val dwellDuration: UserDuration
) {

    override fun toString() = "{northeastCorner: $northeastCorner, southwestCorner: $southwestCorner, dwellDuration: $dwellDuration}"
}
