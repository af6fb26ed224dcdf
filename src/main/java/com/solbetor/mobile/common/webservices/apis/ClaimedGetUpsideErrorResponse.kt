package com.solbetor.mobile.common.webservices.apis

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Gson-mapped error body with optional code, message and retry_after time. Each field is nullable,
 * so a missing key leaves it null.
 */
data class ClaimedGetUpsideErrorResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("retry_after")
    val retryAfter: OffsetDateTime? = null
)
