/*
 * A paged response that groups reports with images into one list per report kind.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

/**
 * The metadata and each list are nullable, so a reply that leaves out a key yields null and not an
 * empty list.
 */
data class EmergencyStatuses(
    @SerializedName("_metadata") val metaData: EmergencyStatusMetaData?,
    @SerializedName("has_gas") val hasGas: List<EmergencyStatusWithImage>?,
    @SerializedName("has_power") val hasPower: List<EmergencyStatusWithImage>?,
    @SerializedName("has_diesel") val hasDiesel: List<EmergencyStatusWithImage>?
)
