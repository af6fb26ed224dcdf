package com.solbetor.mobile.common.utils

import javax.inject.Inject

/** The image service's URLs of the members' photos (on the config's image host). */
class ImageUtils @Inject constructor() {
    /** The photo stored under [photoKey] in the given size ("profile", "large", ...). */
    fun buildImageUrl(photoKey: String, size: String) = "${ImageUrlBuilder.imageHost}photos/$size/$photoKey"
}
