/*
 * Holds the account id, access token and refresh token from a passport authentication reply, read
 * from snake_case JSON keys.
 */
package com.solbetor.mobile.webservices.entities.passport

import com.google.gson.annotations.SerializedName

class PassportAuthResponse(
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String
)
