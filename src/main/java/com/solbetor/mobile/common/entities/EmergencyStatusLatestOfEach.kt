/*
 * Holds one latest EmergencyStatus per report kind, and a missing JSON key leaves that field null.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class EmergencyStatusLatestOfEach(
    @SerializedName("has_gas") val hasGas: EmergencyStatus? = null,
    @SerializedName("has_power") val hasPower: EmergencyStatus? = null,
    @SerializedName("has_diesel") val hasDiesel: EmergencyStatus? = null
)
