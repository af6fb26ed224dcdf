package com.solbetor.mobile.trips.safedriving.primer

/** The safe-driving primer as its presenter drives it. */
interface SafeDrivingPrimerDelegate {
    fun openOptedIn()
    fun openOptedOut()
    fun startGallevo()
    fun stopGallevo()
    fun showErrorToast()
    fun showLoading()
    fun showContent()
}
