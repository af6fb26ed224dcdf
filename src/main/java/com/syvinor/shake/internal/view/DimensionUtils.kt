/*
 * Converts dp to pixels with the display's density, so 8dp becomes 24px at a density of 3.0.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.TypedValue

/** Density-independent pixels to the screen's pixels. */
internal object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

/**
 * Extension form of the same conversion, for callers that hold a Context.
 */
internal fun Context.dpToPx(dp: Float): Float = DimensionUtils.dpToPx(this, dp)
