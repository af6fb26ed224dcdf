/*
 * Holds one program's display text, read by Gson from the JSON keys head, subhead, detail,
 * disclaimer and program; only subhead, disclaimer and program may be null.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class PayProgramDetails(
    @SerializedName("head")
    val title: String,
    @SerializedName("subhead")
    val subHeader: String?,
    @SerializedName("detail")
    val subTitle: String,
    @SerializedName("disclaimer")
    val disclaimerUrl: String?,
    @SerializedName("program")
    val program: String? = null
)
