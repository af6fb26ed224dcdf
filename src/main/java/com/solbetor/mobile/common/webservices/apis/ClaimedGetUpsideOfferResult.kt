package com.solbetor.mobile.common.webservices.apis

/**
 * Claim outcome: its result type plus the offer with station id, which may be null.
 */
data class ClaimedGetUpsideOfferResult(
    val result: ClaimedGetUpsideOfferResultType,
    val claimedFuelDiscountOfferWithStationId: ClaimedFuelDiscountOfferWithStationId?
)
