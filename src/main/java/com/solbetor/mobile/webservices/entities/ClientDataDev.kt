/*
 * Gson-mapped device record with id, os and version strings, each left null when absent.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

data class ClientDataDev(
        @SerializedName("id") var id: String? = null,
        @SerializedName("os") var os: String? = null,
        @SerializedName("ver") var ver: String? = null
)
