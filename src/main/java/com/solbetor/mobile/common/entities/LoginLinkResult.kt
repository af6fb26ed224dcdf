/*
 * Gson-mapped result of a login link.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

/**
 * Member name and access token are required; refresh token and expiry are nullable, defaulting to
 * null and 0 when built in Kotlin.
 */
data class LoginLinkResult(
    @SerializedName("member_name")
    val memberName: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Long? = 0L
)
