package com.solbetor.mobile.station.ui.reporting.rows

/** What a fuel price row's presenter shows on its row. */
interface FuelReportingRowCallbacks {
    fun showConfirmText(priceText: String)
    fun showAlternateConfirmText(priceText: String)
    fun showConfirmView()
    fun hideConfirmView()
    fun showInitialHint()
    fun showDefaultHint()
    fun showWarningView()
    fun showExtraView()
    fun hideExtraView()
    fun clearInput()
    fun attachPresenter()
    fun setConfirmedPrice(price: String)
}
