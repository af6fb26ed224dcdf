/*
 * Gson fills these nullable fields from the JSON keys Response and Id; absent keys stay null.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.google.gson.annotations.SerializedName

data class Suggestion(
    @SerializedName("Response") var response: Boolean? = null,
    @SerializedName("Id") var id: Int? = null
)
