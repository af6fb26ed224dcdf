package com.solbetor.mobile.common.utils

import java.util.Locale
import kotlin.math.roundToInt

/** Money amounts given as dollar strings ("1.5", "0.05"), written for display; analytics names. */
object AnalyticsUtils {
    /** A text with HTML markup as styled text. */
    @JvmStatic fun formatText(text: String): CharSequence = text.formatAsHtml()

    /** "1.5" gives "1.50". */
    @JvmStatic fun toDollarString(amount: String) = String.format(Locale.US, "%.2f", amount.toDouble())

    /** "0.05" gives "5". */
    @JvmStatic fun toCentString(amount: String) = (amount.toDouble() * 100).roundToInt().toString()

    /** A name as the analytics events write it: words joined by "_" ("GasBack Offer Redeem" -> "GasBack_Offer_Redeem"). */
    @JvmStatic
    fun toEventName(name: String): String = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString("_")
}
