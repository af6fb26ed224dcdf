/*
 * Gson-mapped app record; hr uses BigDecimal so JSON decimal values keep their exact digits rather
 * than binary rounding.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ClientDataApp(
        @SerializedName("id") var id: String? = null,
        @SerializedName("ver") var ver: String? = null,
        @SerializedName("hr") var hr: BigDecimal? = null
)
