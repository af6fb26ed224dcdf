package com.solbetor.mobile.common.utils

/** Image urls at the size they are shown (the image host's w/h parameters, as unnamed.ImageUtils builds them). */
object ImageUrlBuilder2 {
    @JvmStatic
    fun getResizedUrl(url: String, width: Int, height: Int) = unnamed.ImageUtils.resize(url, width, height)

    /** A member's photo of the given kind ("profile") by its photo key on the config's image host (ending in '/'). */
    @JvmStatic
    fun buildUrl(photoKey: String, type: String, imageHost: String) = "$imageHost$type/$photoKey"
}
