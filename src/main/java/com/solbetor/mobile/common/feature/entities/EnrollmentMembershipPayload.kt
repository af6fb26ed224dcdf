/*
 * Holds a title, a body and two button labels as four non-null strings that Gson maps from
 * same-named keys.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class EnrollmentMembershipPayload(
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String,
    @SerializedName("primaryCTA") val primaryCTA: String,
    @SerializedName("secondaryCTA") val secondaryCTA: String
)
