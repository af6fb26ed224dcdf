package com.solbetor.mobile.garage.ui.vin.introduction

import unnamed.AnalyticsSource

/** The VIN introduction as its presenter drives it. */
internal interface VinIntroductionView {
    val analyticsSource: AnalyticsSource
    fun hasCameraPermission(): Boolean
    fun openBarcodeScanner()
    fun openManualEntry()
    fun openVinVerification(vin: String)
    fun showErrorMessage()
}
