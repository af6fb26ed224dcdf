/*
 * Carries an optional query for user commutes, where every field defaults to null and unset values
 * stay null. Builder gathers values through chained setters that return the same builder, and
 * build() copies its current fields into a new request. Times of day are kept as seconds since
 * midnight; the hour-and-minute overloads check ranges and convert, throwing
 * UserBehaviorRequestException on bad input.
 */
package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.exception.ArityException

import java.io.Serializable

class UserCommutesRequest(
    val origin: Location? = null,
    val departureDayOfWeek: DayOfWeek? = null,
    val departureTimeOfDaySecs: Int? = null,
    val destination: Location? = null,
    val arrivalDayOfWeek: DayOfWeek? = null,
    val arrivalTimeOfDaySecs: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val demo: Boolean? = null
) : Serializable {

    /**
     * Prints the query fields only; commuteId and demo are left out, so two requests that differ
     * only there print the same.
     */
    override fun toString(): String {
        return "{" +
                "origin: $origin, " +
                "departureDayOfWeek: $departureDayOfWeek, " +
                "departureTimeOfDaySecs: $departureTimeOfDaySecs, " +
                "destination: $destination, " +
                "arrivalDayOfWeek: $arrivalDayOfWeek, " +
                "arrivalTimeOfDaySecs: $arrivalTimeOfDaySecs, " +
                "limit: $limit" +
                "}"
    }

    /**
     * Mutable state: each setter writes one field, so the last call for a field wins.
     */
    class Builder {
        private var origin: Location? = null
        private var departureDayOfWeek: DayOfWeek? = null
        private var departureTimeOfDaySecs: Int? = null
        private var destination: Location? = null
        private var arrivalDayOfWeek: DayOfWeek? = null
        private var arrivalTimeOfDaySecs: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var demo: Boolean? = null


        fun origin(location: Location) = apply {
            this.origin = location
        }

        fun departureDayOfWeek(dayOfWeek: DayOfWeek) = apply {
            this.departureDayOfWeek = dayOfWeek
        }

        /**
         * Stores the seconds value as given, with no range check, unlike the hour-and-minute
         * overload below.
         */
        fun departureTimeOfDay(timeOfDaySecs: Int) = apply {
            this.departureTimeOfDaySecs = timeOfDaySecs
        }

        /**
         * Checks both parts first, then converts to seconds of the day: 8:30 gives ((8*60)+30)*60
         * = 30600, and 23:59 gives 86340, the largest value reachable here. On any throw nothing
         * is written, so a departure time set earlier stays.
         */
        fun departureTimeOfDay(hour: Int, minute: Int): Builder {
            if (isValidHour(hour) && isValidMinute(minute)) {
                // hours and minutes converted to seconds of the day
                departureTimeOfDay(((hour * 60) + minute) * 60)
            } else if (!isValidHour(hour) && isValidMinute(minute)) {
                // The three failing branches differ only in which part the message names; when
                // both parts are out of range, the combined message is used.
                throw UserBehaviorRequestException("departureTimeOfDay: [$hour] is not a valid input for 'Hour'")
            } else if (isValidHour(hour) && !isValidMinute(minute)) {
                throw UserBehaviorRequestException("departureTimeOfDay: [$minute] is not a valid input for 'Minute'")
            } else {
                throw UserBehaviorRequestException("departureTimeOfDay: [$hour] is not a valid input for 'Hour' and [$minute] is not a valid input for 'Minute'")
            }
            return this
        }

        /**
         * Inclusive ranges, so 0 and 23 pass and 24 fails; minutes work the same with 0..59.
         */
        fun isValidHour(hours: Int) = (hours in 0..23)

        fun isValidMinute(minute: Int) = (minute in 0..59)

        fun destination(location: Location) = apply {
            this.destination = location
        }

        fun arrivalDayOfWeek(dayOfWeek: DayOfWeek) = apply {
            this.arrivalDayOfWeek = dayOfWeek
        }

        fun arrivalTimeOfDay(timeOfDaySecs: Int) = apply {
            this.arrivalTimeOfDaySecs = timeOfDaySecs
        }

        /**
         * Same checks, conversion and messages as departureTimeOfDay, applied to the arrival
         * field.
         */
        fun arrivalTimeOfDay(hour: Int, minute: Int): Builder {
            if (isValidHour(hour) && isValidMinute(minute)) {
                // hours and minutes converted to seconds of the day
                arrivalTimeOfDay(((hour * 60) + minute) * 60)
            } else if (!isValidHour(hour) && isValidMinute(minute)) {
                throw UserBehaviorRequestException("arrivalTimeOfDay: [$hour] is not a valid input for 'Hour'")
            } else if (isValidHour(hour) && !isValidMinute(minute)) {
                throw UserBehaviorRequestException("arrivalTimeOfDay: [$minute] is not a valid input for 'Minute'")
            } else {
                throw UserBehaviorRequestException("arrivalTimeOfDay: [$hour] is not a valid input for 'Hour' and [$minute] is not a valid input for 'Minute'")
            }
            return this
        }

        fun limit(limit: Int) = apply {
            this.limit = limit
        }

        fun commuteId(commuteId: String) = apply {
            this.commuteId = commuteId
        }

        fun demo(demo: Boolean) = apply {
            this.demo = demo
        }

        /**
         * Reads the builder's current fields, so calling build again after more setter calls
         * yields a different request; unset fields are passed as null.
         */
        fun build() =
            UserCommutesRequest(
                origin,
                departureDayOfWeek,
                departureTimeOfDaySecs,
                destination,
                arrivalDayOfWeek,
                arrivalTimeOfDaySecs,
                limit,
                commuteId,
                demo
            )
    }

    /**
     * Passes its message and, unless one is given, a new Throwable to ArityException as the stack
     * argument.
     */
    class UserBehaviorRequestException(
        message: String,
        stack: Throwable = Throwable()
    ) : ArityException(message, stack)
}
