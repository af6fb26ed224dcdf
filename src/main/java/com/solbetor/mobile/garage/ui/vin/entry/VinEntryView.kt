/*
 * What the VIN entry presenter asks of its screen: setting the text, the submit button, finishing
 * with a VIN.
 */
package com.solbetor.mobile.garage.ui.vin.entry

import unnamed.AnalyticsSource

internal interface VinEntryView {
    val analyticsSource: AnalyticsSource

    fun finishWithVin(vin: String)

    fun setVinText(text: String)

    fun disableSubmitButton()

    fun enableSubmitButton()
}
