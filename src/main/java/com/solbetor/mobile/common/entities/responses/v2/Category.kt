package com.solbetor.mobile.common.entities.responses.v2

import com.google.gson.annotations.SerializedName

/** A group of the station list ribbon's filters, as the server sends it. */
data class Category(@SerializedName("Name") val name: String?, @SerializedName("Filters") val filters: List<Filter>?)
