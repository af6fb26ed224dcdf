package com.solbetor.mobile.common.utils

/** Image urls at the size they are shown (the image host's w/h parameters, as unnamed.ImageUtils builds them). */
object ImageUrlBuilder2 {
    @JvmStatic
    fun getResizedUrl(url: String, width: Int, height: Int) = unnamed.ImageUtils.resize(url, width, height)

    /** A member's photo of the given kind ("profile") by its photo key on the config's image host (ending in '/'). */
    @JvmStatic
    fun buildUrl(photoKey: String, type: String, imageHost: String) = "$imageHost$type/$photoKey"

    /**
     * A GasBack partner's logo (its image path) on the image host, as the savings offers build it
     * (`toSavingsOffer` in LoyaltyApiExtensions.kt); no path, no image.
     */
    @JvmStatic
    fun buildUrl(path: String?, context: android.content.Context): String? = path?.let { "https://images.example/autoxHEIGHT/$it" }

    /** The instant-win banner: the image at the url into the view, at the size given; none leaves the view empty. */
    @JvmStatic
    fun loadImage(context: android.content.Context, url: String?, view: android.widget.ImageView?, size: Int) {
        if (view == null || url.isNullOrEmpty()) return
        com.bumptech.glide.Glide.with(context).load(url).override(size, size).into(view)
    }
}
