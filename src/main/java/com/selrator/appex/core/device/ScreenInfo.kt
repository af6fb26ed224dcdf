/*
 * Estimates the physical diagonal screen size in inches from display pixel counts and per-axis
 * dpi. The metrics are gathered lazily, each axis is converted to inches, and the two are combined
 * by Pythagoras.
 */
package com.selrator.appex.core.device

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ScreenInfo (
    private val context: Context,
) {
    private fun pixelsToInches(pixels: Int, metric: Float): Double {
        return pixels.toDouble() / metric
    }

    /**
     * Built on first access and then cached, so later changes to the window size are not picked
     * up.
     */
    private val displayMetrics: DisplayMetrics by lazy {

        // The platform metrics are queried and copied into the returned object.
        val metrics = DisplayMetrics()

        // From API 30, width and height come from the current window bounds, while density and dpi
        // still come from the context resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val windowMetrics = windowManager.currentWindowMetrics
            metrics.setTo(context.resources.displayMetrics)
            metrics.widthPixels = windowMetrics.bounds.width()
            metrics.heightPixels = windowMetrics.bounds.height()
        } else {
            metrics.setTo(Resources.getSystem().displayMetrics)
        }

        metrics
    }

    private val displayHeightInInches
        get() = pixelsToInches(displayMetrics.heightPixels, displayMetrics.ydpi)
    private val displayWidthInInches
        get() = pixelsToInches(displayMetrics.widthPixels, displayMetrics.xdpi)

    /**
     * Example: 1080 px at 400 xdpi is 2.7 in and 2340 px at 400 ydpi is 5.85 in. The diagonal is
     * about 6.443, times ten rounds to 64, giving 6.4.
     */
    fun screenSizeInInches(): Double {
        // rounded to one decimal place
        val screenSizeInInches =
            (sqrt(displayHeightInInches.pow(2) + displayWidthInInches.pow(2)) * 10).roundToInt() / 10.0

        return screenSizeInInches
    }
}
