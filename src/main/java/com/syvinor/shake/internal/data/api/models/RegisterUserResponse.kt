/*
 * Gson model of a registered user as returned: id, end_user_id and metadata, each null when
 * absent.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class RegisterUserResponse(
    @Expose @SerializedName("id") val id: String? = null,
    @Expose @SerializedName("end_user_id") val endUserId: String? = null,
    @Expose @SerializedName("metadata") val metadata: Map<String, String>? = null,
)
