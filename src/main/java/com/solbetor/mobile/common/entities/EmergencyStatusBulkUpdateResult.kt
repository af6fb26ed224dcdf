/*
 * Gson-parsed reply to a bulk status update; status and error may each be null.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class EmergencyStatusBulkUpdateResult(
    @SerializedName("status") val status: String?,
    @SerializedName("error") val error: String?
)
