package com.solbetor.mobile.common.utils

import java.util.Locale

/** The user's country, from the device's locale. */
object CountryManager {

    // Countries that measure road distance in miles
    private val MILES_COUNTRIES = setOf("US", "GB", "LR", "MM")

    @JvmStatic
    fun usesMiles(): Boolean = Locale.getDefault().country.uppercase(Locale.US) in MILES_COUNTRIES
}
