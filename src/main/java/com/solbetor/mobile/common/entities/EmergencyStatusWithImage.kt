/*
 * A status report that may carry an image link, sharing its base fields with
 * EmergencyStatusUpdate.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import org.threeten.bp.OffsetDateTime

/**
 * nickName is declared non-null here but nullable in EmergencyStatusUpdate, and imageUrl may be
 * null.
 */
data class EmergencyStatusWithImage(
    @SerializedName("update_date") @JsonAdapter(OffsetDateTimeTypeAdapter::class) override val updateDate: OffsetDateTime,
    @SerializedName("nick_name") override val nickName: String,
    @SerializedName("report_type") override val reportType: EmergencyStatusReportType,
    @SerializedName("report_status") override val reportStatus: Boolean,
    @SerializedName("stamp") override val stamp: PriceSourceStamp,

    @SerializedName("image_url") val imageUrl: String?
) : SealedEmergencyStatus()
