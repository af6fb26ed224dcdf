package com.solbetor.mobile.common.utils

import android.content.Context
import android.util.TypedValue

/** Colours of the app's theme. */
object ThemeColors {
    /** The theme's accent (colorAccent), which marks the focused field. */
    @JvmStatic
    fun getHighlightColor(context: Context): Int =
        TypedValue().also { context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, it, true) }.data
}
