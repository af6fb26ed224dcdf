package com.solbetor.mobile.garage.ui.vin.introduction

/** A VIN scanned (the scanner asks for the camera) or typed goes on to its verification. */
internal class VinIntroductionPresenter(private val view: VinIntroductionView) {
    fun onScanVinClick() = view.openBarcodeScanner()

    fun onManualEntryClick() = view.openManualEntry()

    fun onBarcodeScanned(vin: String?) = onVin(vin)

    fun onManualVinEntered(vin: String?) = onVin(vin)

    private fun onVin(vin: String?) = if (vin.isNullOrBlank()) view.showErrorMessage() else view.openVinVerification(vin)
}
