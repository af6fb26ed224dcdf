package com.solbetor.mobile.savings.clo.offersearch

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi

/** What offer search shows; an [offerCount] of -1 hides the count. */
data class OfferSearchViewState(
    val offers: List<LoyaltyApi.GasbackOffer>? = null,
    val recentQueries: List<String>? = null,
    val showError: Boolean? = false,
    val showResults: Boolean? = false,
    val showRecentSearches: Boolean? = false,
    val showProgress: Boolean? = false,
    val showEmptyState: Boolean? = false,
    val offerCount: Int? = -1
)
