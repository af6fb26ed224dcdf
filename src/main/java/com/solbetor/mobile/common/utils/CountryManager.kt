package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import java.util.Locale

/** The user's country, from the device's locale. */
object CountryManager {

    // Countries that measure road distance in miles
    private val MILES_COUNTRIES = setOf("US", "GB", "LR", "MM")

    /** The device's country as the web services name countries (its two-letter code). */
    @JvmStatic
    fun currentCountry() = WsCountry(0, Locale.getDefault().country.uppercase(Locale.US), null, null, 0, null, null)

    @JvmStatic
    fun usesMiles(): Boolean = Locale.getDefault().country.uppercase(Locale.US) in MILES_COUNTRIES
}
