/*
 * A single status report tied to a point of interest through poiId, with its update_date parsed by
 * OffsetDateTimeTypeAdapter.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import org.threeten.bp.OffsetDateTime

/**
 * Overrides the same five fields as EmergencyStatusWithImage from SealedEmergencyStatus, so
 * callers can handle both through the base type; poiId is the only field added.
 */
data class EmergencyStatusUpdate(
    @SerializedName("update_date") @JsonAdapter(OffsetDateTimeTypeAdapter::class) override val updateDate: OffsetDateTime,
    @SerializedName("nick_name") override val nickName: String? = null,
    @SerializedName("report_type") override val reportType: EmergencyStatusReportType,
    @SerializedName("report_status") override val reportStatus: Boolean,
    @SerializedName("stamp") override val stamp: PriceSourceStamp,

    @SerializedName("poi_id") val poiId: Int
) : SealedEmergencyStatus()
