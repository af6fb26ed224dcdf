/*
 * Declares the conversion contract from a mobility score response schema to a DailyDriverPulse,
 * plus day-string formatting of epoch milliseconds, with the shared date patterns.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema

interface MobilityScoreConverter {
    fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse?
    fun toDayString(
        milliseconds: Long,
        format: String = DATE_FORMAT_YYYY_MM_DD
    ): String

    companion object {
        const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
        /**
         * Pattern passed with each trip's start value when building score details.
         */
        const val DATE_FORMAT_TRIP_START = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
