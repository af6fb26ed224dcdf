/*
 * Gson-mapped user record; the Kotlin property anonId travels under the JSON key anon_id.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

data class ClientDataUser(
        @SerializedName("country") var country: String? = null,
        @SerializedName("anon_id") var anonId: String? = null
)
