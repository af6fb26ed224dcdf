package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

/**
 * one card of the root toast (the insurer's quote toast) as the "root_toast" experiment's payload gives it
 * under its name: its texts, the button's link, and the logo image with the size it shows at (dp).
 */
data class RootToastCard(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("cta_url") val ctaUrl: String? = null,
    @SerializedName("image") val image: RootToastImage = RootToastImage()
)

data class RootToastImage(
    @SerializedName("url") val url: String? = null,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
)
