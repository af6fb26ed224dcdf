package com.solbetor.mobile.savings.clo.offersearch

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi

/** Where offer search goes next: an offer's details, or back. */
sealed class OfferSearchEvent {
    class NavigateToOffer(val offer: LoyaltyApi.GasbackOffer) : OfferSearchEvent()
    object Close : OfferSearchEvent()
}
