/*
 * Gson-mapped claim for a login link, carrying the request and auth ids, the country and a device
 * record.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

/**
 * The source field defaults to "android" whenever a caller builds this in Kotlin without passing
 * one.
 */
data class LoginLinkClaim(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("auth_id")
    val authId: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("device")
    val device: LoginClaimDevice,
    @SerializedName("source")
    val source: String = "android"
)
