/*
 * Pairs a trip identifier with its Location points, parcelable and serializable through a
 * contextual Location serializer.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripGeopointDetail(
    val tripId: String,
    val geopoints: List<@Contextual Location>
) : Parcelable
