/*
 * Wraps ClientData with a tag and credentials; credentials stay untyped, so any JSON shape passes
 * through.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

data class ClientDataAndCreds(
        @SerializedName("tag") var tag: String? = null,
        @SerializedName("client") var client: ClientData? = null,
        @SerializedName("credentials") var credentials: Any? = null
)
