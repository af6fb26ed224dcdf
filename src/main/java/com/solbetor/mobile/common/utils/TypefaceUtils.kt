package com.solbetor.mobile.common.utils

import android.content.Context
import android.graphics.Typeface

object TypefaceUtils {
    /** The typeface a text view's `typeface` attribute names: its value is a Typeface style; unknown values keep the default. */
    @JvmStatic
    fun loadTypeface(context: Context, typefaceName: Int): Typeface =
        if (typefaceName in Typeface.NORMAL..Typeface.BOLD_ITALIC) Typeface.defaultFromStyle(typefaceName) else Typeface.DEFAULT
}
