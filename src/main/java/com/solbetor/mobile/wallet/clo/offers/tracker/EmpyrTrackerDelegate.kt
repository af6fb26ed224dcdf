package com.solbetor.mobile.wallet.clo.offers.tracker

import com.solbetor.mobile.analytics.events.PayGasBackOfferDetailsEvent
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/** Reports the card-linked (Empyr) offers the member looks at: the offer details' opening, with the offer's id. */
class EmpyrTrackerDelegate(private val analyticsDelegate: AnalyticsDelegate, private val source: AnalyticsSource) {
    fun trackOfferViewed(offerId: Int) = analyticsDelegate.logEvent(
        PayGasBackOfferDetailsEvent(source, null, source.analyticsContext.orEmpty(), offerId.toString(), OFFER_TYPE))

    companion object {
        const val OFFER_TYPE = "Empyr"
    }
}
