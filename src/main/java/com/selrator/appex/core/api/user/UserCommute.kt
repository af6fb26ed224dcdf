/*
 * Holds one user commute: a likelihood, origin and destination areas, departure and arrival days
 * and times, update text, two ids and a list of paths.
 */
package com.selrator.appex.core.api.user

class UserCommute(
    val likelihood: Double,
    val origin: UserOrigin,
    val departureDayOfWeek: DayOfWeek,
    val departureTimeOfDay: UserTime,
    val destination: UserDestination,
    val arrivalDayOfWeek: DayOfWeek,
    val arrivalTimeOfDay: UserTime,
    val lastUpdate: String,
    val commuteId: String,
    val tripId: String,
    val paths: List<UserCommutePath>
) {

    /**
     * Prints only the first eight fields, separated by tabs; commuteId, tripId and paths are left
     * out of the output.
     */
    override fun toString() = "{likelihood: $likelihood\t" +
            "origin: $origin\t" +
            "departureDayOfWeek: $departureDayOfWeek\t" +
            "departureTimeOfDay: $departureTimeOfDay\t" +
            "destination: $destination\t" +
            "arrivalDayOfWeek: $arrivalDayOfWeek\t" +
            "arrivalTimeOfDay: $arrivalTimeOfDay\t" +
            "lastUpdate: $lastUpdate}"
}
