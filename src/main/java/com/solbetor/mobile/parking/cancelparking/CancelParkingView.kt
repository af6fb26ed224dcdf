package com.solbetor.mobile.parking.cancelparking

/** The cancel-parking modal as its presenter drives it. */
interface CancelParkingView {
    fun setCancellationTime(format: String)
    fun setSummaryText()
    fun showLoading()
    fun hideLoading()
    fun onCancelSuccess()
    fun onCancelError()
    fun finish()
}
