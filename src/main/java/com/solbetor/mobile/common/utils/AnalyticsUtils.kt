package com.solbetor.mobile.common.utils

/** Helpers for analytics names and values. */
object AnalyticsUtils {
    /** A name as the analytics events write it: words joined by "_" ("GasBack Offer Redeem" -> "GasBack_Offer_Redeem"). */
    @JvmStatic
    fun toEventName(name: String): String = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString("_")
}
