/*
 * Converts between trips API schema objects and trip domain objects, and builds day-boundary
 * strings from epoch milliseconds. Most conversions are forwarded to one of three injected
 * converters chosen by argument type: summaries go to the info converter, details and GPS points
 * to the detail converter, and update properties to the general converter. Rejection schemas are
 * built here directly. Both day-string methods format their result with the inherited toDayString.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.convert.privy.BaseConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter

import java.util.Calendar
import java.util.Date

/**
 * The exceptionManager is only handed to BaseConverter; no method in this class reads it directly.
 */
internal class TripConverterImpl(
    private val tripIntelInfoConverter: TripIntelInfoConverter,
    private val tripDetailConverter: TripDetailConverter,
    private val tripIntelGeneralConverter:TripGeneralConverter,
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripConverter {

    /**
     * The tripId is forwarded unchanged with the schema, so the summary converter decides how it
     * is used.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: TripSummarySchema, tripId: Int): TripIntelInfo {
        return tripIntelInfoConverter.convert(schema, tripId)
    }

    @Throws(ConversionException::class)
    override fun convert(schema: TripDetailsSchema): TripDetail {
        return tripDetailConverter.convert(schema)
    }

    /**
     * A whole list of summaries becomes a single TripIntelInfo.
     */
    @Throws(ConversionException::class)
    override fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo {
        return tripIntelInfoConverter.convert(results)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema {
        return tripIntelGeneralConverter.convert(properties)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripRejectionReason): TripRejectionSchema {
        // Only the reasonCode is carried into the request schema.
        return TripRejectionSchema(properties.reasonCode)
    }

    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        return tripDetailConverter.convert(gpsEndpoints)
    }

    /**
     * The input time is formatted as given; unlike toEndOfDayString, it is not moved to a day
     * boundary.
     */
    override fun toBeginningOfDayString(inputTime: Long): String {
        return toDayString(inputTime)
    }

    override fun toEndOfDayString(inputTime: Long): String {
        // The calendar uses the device's default time zone and locale, so the midnight found below
        // is local midnight.
        val calendar = Calendar.getInstance()
        calendar.time = Date(inputTime)
        // Adding before zeroing lets Calendar roll over month and year ends. For example, 14:30 on
        // the last day of a month becomes 14:30 on the first of the next, and then 00:00 on that
        // day. An input already at 00:00 still moves forward a full day.
        calendar.add(Calendar.DATE, 1) //Add a whole day, then it will roll over at 00:00
        calendar[Calendar.HOUR_OF_DAY] = 0 //Reset the fields to zero
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return toDayString(calendar.timeInMillis) //This is now the end of the day
    }
}
