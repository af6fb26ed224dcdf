package com.solbetor.mobile.common.webservices.apis

/**
 * Pairs a claimed fuel discount offer with the numeric station id.
 */
data class ClaimedFuelDiscountOfferWithStationId(
    val stationId: Int,
    val claimedFuelDiscountOffer: LoyaltyApi.ClaimedFuelDiscountOffer
)
