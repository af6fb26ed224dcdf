package com.solbetor.mobile.common.utils

import java.text.NumberFormat

/** Text forms of numbers as the screens show them. */
object TextFormatUtil {
    /** The number with the device locale's grouping, e.g. 12,345. */
    @JvmStatic
    fun formatNumberString(value: Int): String = NumberFormat.getIntegerInstance().format(value)
}
