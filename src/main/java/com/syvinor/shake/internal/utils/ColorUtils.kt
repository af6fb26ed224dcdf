package com.syvinor.shake.internal.utils

import android.graphics.Color

/** Colours derived from the theme's: a placeholder's tint is the colour at half its alpha. */
internal object ColorUtils {
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float = 0.5f): Int =
        Color.argb((Color.alpha(color) * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    @JvmStatic
    fun resolveColor(color: Int): Int = withAlpha(color)
}
