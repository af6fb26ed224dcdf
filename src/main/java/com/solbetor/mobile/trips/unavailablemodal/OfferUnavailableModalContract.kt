package com.solbetor.mobile.trips.unavailablemodal

/** The offer-unavailable modal as its presenter drives it. */
interface OfferUnavailableModalContract {
    fun finish()
}
