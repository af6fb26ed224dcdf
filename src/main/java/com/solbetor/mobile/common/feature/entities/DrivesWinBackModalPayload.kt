/*
 * Gson fills these six strings from same-named JSON keys. The Kotlin types are non-null, but Gson
 * can still leave a field null when its key is absent.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DrivesWinBackModalPayload(
        @SerializedName("title") val title: String,
        @SerializedName("bodyUS") val bodyUS: String,
        @SerializedName("bodyCA") val bodyCA: String,
        @SerializedName("bodyAU") val bodyAU: String,
        @SerializedName("turnOffCta") val turnOffCta: String,
        @SerializedName("keepDrivingCta") val keepDrivingCta: String)
