package com.solbetor.mobile.common.utils

import javax.inject.Inject

/** The image service's URLs of the members' photos (on the config's image host). */
class ImageUtils @Inject constructor() {
    /** The photo stored under [photoKey] in the given size ("profile", "large", ...). */
    fun buildImageUrl(photoKey: String, size: String) = "${ImageUrlBuilder.imageHost}photos/$size/$photoKey"

    companion object {
        /** ImagePrecacheTask: an image url asked of the image host at a size (unnamed.ImageUtils.resize). */
        @JvmStatic
        fun generateDynamicUrl(url: String, width: Int, height: Int) = unnamed.ImageUtils.resize(url, width, height)
    }
}
