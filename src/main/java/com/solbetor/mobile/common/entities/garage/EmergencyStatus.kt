/*
 * Records when the emergency status was last updated. The date is converted through
 * OffsetDateTimeTypeAdapter and stays null when absent.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import org.threeten.bp.OffsetDateTime

data class EmergencyStatus(

    @JsonAdapter(OffsetDateTimeTypeAdapter::class)
    @SerializedName("last_update_date")
    val lastUpdateDate: OffsetDateTime? = null
)
