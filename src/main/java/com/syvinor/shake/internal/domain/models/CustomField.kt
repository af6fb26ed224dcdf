/*
 * Labelled value that a report carries under custom_fields, keyed by id; any part may be null.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomField(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("label") var label: String? = null,
    @Expose @SerializedName("value") var value: String? = null,
)
