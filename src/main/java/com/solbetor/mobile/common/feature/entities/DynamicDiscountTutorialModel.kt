/*
 * Holds one tutorial step as four nullable strings. Every parameter has a default, so Kotlin adds
 * a no-arg constructor, and keys that are absent stay null.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DynamicDiscountTutorialModel(
    @SerializedName("step") var step: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null
)
