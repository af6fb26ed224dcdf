package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Represents a repeated trip or "commute" detected in the previous trips.
 *
 */
@Parcelize
@Serializable
data class Commute(
  val likelihood: Double,
  val origin: Origin,
  val departureDay: DayOfWeek,
  @Contextual
  val departureTimeRange: TimeRange,
  val destination: Destination,
  val arrivalDay: DayOfWeek,
  @Contextual
  val arrivalTimeRange: TimeRange,
  val lastUpdate: String,
  val commuteId: String,
  val latestTripId: String,
  val paths: List<CommutePath>
): Parcelable
