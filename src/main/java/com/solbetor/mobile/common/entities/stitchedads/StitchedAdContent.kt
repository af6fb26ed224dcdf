/*
 * Holds the display content of a stitched ad, read from JSON by Gson under capitalized key names.
 * Every field is nullable and defaults to null, so a missing key leaves that field null. The
 * layout is a plain string, and the companion's constants name layout values.
 */
package com.solbetor.mobile.common.entities.stitchedads

import com.solbetor.mobile.common.entities.StyledText
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson can use it, and
 * fields absent from the JSON keep their null defaults.
 */
data class StitchedAdContent(
    @SerializedName(value = "Layout") val layout: String? = null,
    @SerializedName(value = "Title") val title: StyledText? = null,
    @SerializedName(value = "Description") val description: StyledText? = null,
    @SerializedName(value = "ImageUrl") val imageUrl: String? = null,
    @SerializedName(value = "BackgroundColor") val backgroundColor: String? = null,
    @SerializedName(value = "BackgroundImageUrl") val backgroundImageUrl: String? = null,
    @SerializedName(value = "BorderColor") val borderColor: String? = null,
    @SerializedName(value = "Button") val button: StitchedAdButton? = null
) {
    companion object {
        const val LOGO_LEFT_TITLE_TOP_DESC_BOTTOM = "LogoLeftTitleTopDescriptionBottom"
        const val LOGO_LEFT_TITLE_BOTTOM_DESC_TOP = "LogoLeftTitleBottomDescriptionTop"
        const val LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM = "LogoRightTitleTopDescriptionBottom"
        const val LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM_TEXT_CENTERED = "LogoRightTitleTopDescriptionBottomTextCentered"
        const val FULL_WIDTH_LOGO_LEFT = "FullWidthLogoLeft"
        const val FULL_WIDTH_NO_LOGO = "FullWidthNoLogo"
        const val CENTERED_TITLE = "CenteredTitle"
        const val BANNER_IMAGE = "BannerImage"
        /**
         * Nothing in this class assigns UNKNOWN to layout.
         */
        const val UNKNOWN = "Unknown"
    }
}
