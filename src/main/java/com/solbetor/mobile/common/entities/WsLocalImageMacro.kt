/*
 * Gson binds the capitalised CountryCode and Value keys to two strings.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class WsLocalImageMacro(
    @SerializedName("CountryCode")
    val countryCode: String,
    @SerializedName("Value")
    val value: String
)
