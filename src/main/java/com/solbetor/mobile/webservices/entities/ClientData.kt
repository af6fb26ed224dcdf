/*
 * Gson-mapped description of the calling client, nesting device, app and user records.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

data class ClientData(
        @SerializedName("dev") var dev: ClientDataDev? = null,
        @SerializedName("app") var app: ClientDataApp? = null,
        @SerializedName("locale") var locale: String? = null,
        @SerializedName("ver") var ver: String? = null,
        @SerializedName("user") var user: ClientDataUser? = null,
        @SerializedName("ctx") var ctx: Any? = null
)
