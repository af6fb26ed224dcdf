package com.solbetor.mobile.common.utils

import android.net.Uri
import javax.inject.Inject

/** The parts of a url string (android.net.Uri behind an injectable seam). */
class UriWrapper @Inject constructor() {
    fun pathSegments(url: String): List<String> = Uri.parse(url).pathSegments

    fun queryParams(url: String?): Set<String>? = Uri.parse(url).queryParameterNames

    fun queryValue(url: String?, key: String): String? = Uri.parse(url).getQueryParameter(key)
}
