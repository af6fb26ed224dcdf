/*
 * Converts user commute behavior in both directions between network schema objects and domain
 * models. An incoming UserBehaviorSchema becomes UserCommutes: each commute is mapped together
 * with its origin and destination corners, time ranges, dwell durations and paths, and the query
 * that came back with it is mapped into a CommuteRequest. An outgoing CommuteRequest becomes a
 * UserBehaviorRequestSchema, and fields that are absent stay null. Days of week are sent as
 * integers from 0 (Sunday) to 6 (Saturday), and any other number throws ConversionException, which
 * stops the whole conversion. No state is shared between calls.
 */
package com.selrator.appex.intel.user.networking.convert

import android.location.Location

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.schema.user.UserCommutePathSchema
import com.selrator.appex.core.api.schema.user.UserCommuteSchema
import com.selrator.appex.core.api.schema.user.UserDestinationSchema
import com.selrator.appex.core.api.schema.user.UserDurationSchema
import com.selrator.appex.core.api.schema.user.UserLocationSchema
import com.selrator.appex.core.api.schema.user.UserOriginSchema
import com.selrator.appex.core.api.schema.user.UserTimeSchema
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommutePath
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.Destination
import com.selrator.appex.core.api.user.Duration
import com.selrator.appex.core.api.user.Origin
import com.selrator.appex.core.api.user.TimeRange
import com.selrator.appex.core.api.user.UserCommutes

/**
 * Implementation for user behavior converter
 */
internal class UserConverterImpl(
    private val reverseGeocoder: ReverseGeocoder?
) : UserConverter {

    /**
     * Kotlin evaluates arguments left to right, so the commutes are converted before the query. A
     * bad day value in either one throws, and no partial UserCommutes is returned.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: UserBehaviorSchema): UserCommutes = UserCommutes(
        convert(schema.data.commutes),
        convert(schema.data.query)
    )

    /**
     * Each nullable field is mapped through let only when it is present, so an absent origin or
     * day stays null. For example, departureDay WEDNESDAY becomes departureDayOfWeek 3.
     */
    override fun convert(request: CommuteRequest): UserBehaviorRequestSchema =
        UserBehaviorRequestSchema(
            origin = request.origin?.let(::convert),
            departureDayOfWeek = request.departureDay?.let(::convertDayOfWeek),
            departureTime = request.departureTime,
            destination = request.destination?.let(::convert),
            arrivalDayOfWeek = request.arrivalDay?.let(::convertDayOfWeek),
            arrivalTime = request.arrivalTime,
            limit = request.limit,
            demo = request.demo,
            commuteId = request.commuteId
        )

    /**
     * This must stay the inverse of the DayOfWeek-to-Int mapping below so that a value survives a
     * round trip: 5 becomes FRIDAY, which maps back to 5. Inputs such as 7 or -1 throw.
     */
    @Throws(ConversionException::class)
    internal fun convertDayOfWeek(dayOfWeek: Int): DayOfWeek = when (dayOfWeek) {
        0 -> DayOfWeek.SUNDAY
        1 -> DayOfWeek.MONDAY
        2 -> DayOfWeek.TUESDAY
        3 -> DayOfWeek.WEDNESDAY
        4 -> DayOfWeek.THURSDAY
        5 -> DayOfWeek.FRIDAY
        6 -> DayOfWeek.SATURDAY
        else -> throw ConversionException("Invalid day of week value: $dayOfWeek")
    }

    /**
     * The when has no else branch, so adding a DayOfWeek constant stops compilation until that
     * constant is given a number here.
     */
    internal fun convertDayOfWeek(dayOfWeek: DayOfWeek): Int = when (dayOfWeek) {
        DayOfWeek.SUNDAY -> 0
        DayOfWeek.MONDAY -> 1
        DayOfWeek.TUESDAY -> 2
        DayOfWeek.WEDNESDAY -> 3
        DayOfWeek.THURSDAY -> 4
        DayOfWeek.FRIDAY -> 5
        DayOfWeek.SATURDAY -> 6
    }

    /**
     * Element order is kept and an empty list gives an empty list. One invalid day in any element
     * fails the whole list.
     */
    @Throws(ConversionException::class)
    internal fun convert(commutes: List<UserCommuteSchema>): List<Commute> =
        commutes.map { convert(it) }

    /**
     * Both day fields go through the throwing Int mapping, while likelihood and updatedTs are
     * copied unchanged.
     */
    @Throws(ConversionException::class)
    private fun convert(commute: UserCommuteSchema): Commute = Commute(
        likelihood = commute.likelihood,
        origin = convert(commute.origin),
        departureDay = convertDayOfWeek(commute.departureDayOfWeek),
        departureTimeRange = convert(commute.departureTime),
        destination = convert(commute.destination),
        arrivalDay = convertDayOfWeek(commute.arrivalDayOfWeek),
        arrivalTimeRange = convert(commute.arrivalTime),
        lastUpdate = commute.updatedTs,
        commuteId = commute.commuteId ?: "",
        latestTripId = commute.tripId ?: "",
        paths = convertPaths(commute.paths)
    )

    /**
     * A null paths list is treated as empty instead of failing, so a commute without path data
     * gets an empty list.
     */
    private fun convertPaths(paths: List<UserCommutePathSchema>?): List<CommutePath> =
        paths.orEmpty().map { convert(it) }

    private fun convert(path: UserCommutePathSchema): CommutePath = CommutePath(
        path_id = path.pathId,
        path_latest_trip = path.pathLatestTrip,
        path_count = path.pathCount,
        path_probability = path.pathProbability
    )

    /**
     * Unlike Destination below, Origin also carries a dwell duration of minimum, median and
     * maximum.
     */
    private fun convert(origin: UserOriginSchema): Origin = Origin(
        northeastCorner = convert(origin.northeast),
        southwestCorner = convert(origin.southwest),
        duration = convert(origin.dwellDuration)
    )

    private fun convert(destination: UserDestinationSchema): Destination = Destination(
        northeastCorner = convert(destination.northeast),
        southwestCorner = convert(destination.southwest)
    )

    private fun convert(time: UserTimeSchema): TimeRange =
        TimeRange(time.earliest, time.median, time.latest)

    private fun convert(duration: UserDurationSchema): Duration =
        Duration(duration.minimum, duration.median, duration.maximum)

    /**
     * Only latitude and longitude are set on the new Location, and its other fields are left
     * unset.
     */
    private fun convert(loc: UserLocationSchema): Location = Location("gps").apply {
        latitude = loc.latitude
        longitude = loc.longitude
    }

    /**
     * Only the two coordinates are carried over, and every other field of the Location is dropped.
     */
    private fun convert(location: Location): UserLocationSchema = UserLocationSchema(
        longitude = location.longitude,
        latitude = location.latitude
    )

    /**
     * Day values are narrowed with toInt() and then checked against 0..6, so an out-of-range day
     * in the query throws just as one in a commute does.
     */
    private fun convert(request: UserBehaviorRequestSchema): CommuteRequest = CommuteRequest(
        origin = request.origin?.let(::convert),
        departureDay = request.departureDayOfWeek?.let { convertDayOfWeek(it.toInt()) },
        departureTime = request.departureTime,
        destination = request.destination?.let(::convert),
        arrivalDay = request.arrivalDayOfWeek?.let { convertDayOfWeek(it.toInt()) },
        arrivalTime = request.arrivalTime,
        limit = request.limit,
        commuteId = request.commuteId
    )
}
