package com.solbetor.mobile.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** Rounded half up to the given number of decimal places (3.4595 to 2 places gives 3.46). */
    @JvmStatic
    fun round(value: Double, places: Int): Double = BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()

    /** To the nearest whole number (halves up): 23.5 gives 24. */
    fun round(value: Double): Long = Math.round(value)

    /** The sum (the remaining-stations row counts its binds with it). */
    @JvmStatic
    fun add(a: Int, b: Int): Int = a + b
}
