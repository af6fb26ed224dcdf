/*
 * Lists the report kinds, and SerializedName maps each constant to and from its lowercase JSON
 * string.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

enum class EmergencyStatusReportType {
    @SerializedName("has_gas")
    HAS_GAS,
    @SerializedName("has_diesel")
    HAS_DIESEL,
    @SerializedName("has_power")
    HAS_POWER
}
