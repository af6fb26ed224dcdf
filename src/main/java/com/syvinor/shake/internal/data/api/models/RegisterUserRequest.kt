/*
 * Gson request body for registering a user; each field is written under its snake_case name, and
 * Gson by default omits fields left null.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class RegisterUserRequest(
    @Expose @SerializedName("end_user_id") val endUserId: String?,
    @Expose @SerializedName("metadata") val metadata: Map<String, String>?,
    @Expose @SerializedName("firebase_token") val firebaseToken: String?,
    @Expose @SerializedName("app_version") val appVersion: String?,
    @Expose @SerializedName("os") val os: String?,
    @Expose @SerializedName("platform") val platform: String?,
)
