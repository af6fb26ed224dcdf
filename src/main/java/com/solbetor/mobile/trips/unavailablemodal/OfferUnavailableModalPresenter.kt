package com.solbetor.mobile.trips.unavailablemodal

/** The offer-unavailable modal: closing it leaves. */
class OfferUnavailableModalPresenter(private val view: OfferUnavailableModalContract) {
    fun onCloseClicked() = view.finish()
}
