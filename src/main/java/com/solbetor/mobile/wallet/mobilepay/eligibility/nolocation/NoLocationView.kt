package com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation

/** The enable-location screen pay at the pump shows before it can find the member's station. */
interface NoLocationView {
    fun showLocationError()
    fun requestLocationPermission()
    fun setResultOk()
    fun finish()
}
