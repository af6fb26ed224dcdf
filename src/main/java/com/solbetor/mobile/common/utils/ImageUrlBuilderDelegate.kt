package com.solbetor.mobile.common.utils

import android.net.Uri
import javax.inject.Inject

/** The address of a served image at the size a view shows it ("auto" leaves a side to the image service). */
class ImageUrlBuilderDelegate @Inject constructor() {
    fun buildUrl(url: String, width: String, height: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("width", width).appendQueryParameter("height", height).build().toString()
}
