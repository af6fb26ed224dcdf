/*
 * Single-flag options payload; move has no default, so Kotlin callers must supply it.
 */
package com.solbetor.mobile.webservices.entities

import com.google.gson.annotations.SerializedName

data class MigrationOptions(
        @SerializedName("move") val move: Boolean
)
