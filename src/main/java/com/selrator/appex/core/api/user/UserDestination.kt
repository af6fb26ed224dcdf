/*
 * Describes a destination area by two corner TripGeopoint values, northeast and southwest.
 */
package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.trips.TripGeopoint

class UserDestination(
    val northeastCorner: TripGeopoint,
    val southwestCorner: TripGeopoint
) {

    override fun toString() = "{northeastCorner: $northeastCorner, southwestCorner: $southwestCorner}"
}
