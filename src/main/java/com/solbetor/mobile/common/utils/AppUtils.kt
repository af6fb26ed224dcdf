package com.solbetor.mobile.common.utils

/** The app's country and build facts, as the screens that are handed one ask for them. */
open class AppUtils {
    /** The user's country (the device's, as the web services name it). */
    fun currentCountry() = CountryManager.currentCountry()

    /** Paying with the app is offered in the user's country (the United States). */
    fun isPayCountry() = currentCountry().twoCharCode == "US"

    /** The user's country is one the app serves (the United States, Canada, Australia). */
    fun isSupportedCountry() = currentCountry().twoCharCode in listOf("US", "CA", "AU")
}
