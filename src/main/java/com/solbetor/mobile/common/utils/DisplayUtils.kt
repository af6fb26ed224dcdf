/*
 * Converts dp and sp to and from pixels and reports the screen's size, each read from a
 * DisplayMetrics and holding no state; several names lead to the same dp conversion.
 */
package com.solbetor.mobile.common.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/** Screen sizes and unit conversions; injected or called statically. */
object DisplayUtils {
    @JvmStatic fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics
    /**
     * Uses the system's metrics, so it needs no context but ignores any per-context configuration.
     */
    @JvmStatic fun dpToPx(dp: Number): Int = toPx(dp, Resources.getSystem().displayMetrics)
    @JvmStatic fun dpToPx(dp: Number, context: Context) = toPx(dp, getDisplayMetrics(context))
    /**
     * This and the next two give the same result as dpToPx(dp, context).
     */
    @JvmStatic fun convertDpToPx(dp: Number, context: Context) = dpToPx(dp, context)
    @JvmStatic fun dpToPxInt(dp: Number, context: Context) = dpToPx(dp, context)
    @JvmStatic fun toPixels(dp: Number, context: Context) = dpToPx(dp, context)
    @JvmStatic fun dimenToPixels(dimen: Int, context: Context) = context.resources.getDimensionPixelSize(dimen)
    /**
     * scaledDensity includes the user's font scale: 32 px at 2.0 gives 16 sp.
     */
    @JvmStatic fun pixelsToSp(px: Number, context: Context) = px.toFloat() / getDisplayMetrics(context).scaledDensity
    @JvmStatic fun getScreenWidth(context: Context) = getDisplayMetrics(context).widthPixels
    @JvmStatic fun getScreenHeight(context: Context) = getDisplayMetrics(context).heightPixels
    /** The achievements grid's columns: pixels in a dp, and the screen's width in pixels. */
    @JvmStatic fun getPixelsPerDp(context: Context) = getDisplayMetrics(context).density
    @JvmStatic fun getScreenWidthPixels(context: Context) = getDisplayMetrics(context).widthPixels.toFloat()

    /**
     * Multiplies dp by density, then truncates: 1.5 dp at density 1.5 is 2.25, so 2 px.
     */
    private fun toPx(dp: Number, metrics: DisplayMetrics) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
}
