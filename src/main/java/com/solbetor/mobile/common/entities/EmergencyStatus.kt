/*
 * Emergency status report implementing SealedEmergencyStatus for Gson, holding its update time,
 * reporter nick name, report type, status flag and price source stamp.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * All fields are non-null Kotlin vals, and updateDate is converted by OffsetDateTimeTypeAdapter
 * instead of Gson's reflective handling.
 */
data class EmergencyStatus(

        /**
         * Emergency status update date
         */
        @JsonAdapter(OffsetDateTimeTypeAdapter::class)
        @SerializedName("update_date")
        override val updateDate: OffsetDateTime,
        @SerializedName("nick_name")
        override val nickName: String,
        @SerializedName("report_type")
        override val reportType: EmergencyStatusReportType,
        @SerializedName("report_status")
        override val reportStatus: Boolean,
        @SerializedName("stamp")
        override val stamp: PriceSourceStamp
) : SealedEmergencyStatus()
