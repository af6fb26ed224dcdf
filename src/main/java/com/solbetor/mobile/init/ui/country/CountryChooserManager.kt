package com.solbetor.mobile.init.ui.country

import com.solbetor.mobile.common.DataManagerDelegate

/** Holds init back until the user's country is known; the device's country is taken when none was chosen. */
class CountryChooserManager(private val dataManagerDelegate: DataManagerDelegate, private val deviceCountry: String) {
    fun whenReady(onReady: () -> Unit) {
        if (dataManagerDelegate.country.isNullOrEmpty()) dataManagerDelegate.country = deviceCountry
        onReady()
    }
}
