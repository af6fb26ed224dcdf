/*
 * Collects the string identifiers of the home-screen cards as compile-time constants, so callers
 * can compare or switch on them without repeating literals.
 */
package com.solbetor.mobile.common.entities

object HomeScreenCardNames {
    const val PERSONAL_PRICING = "personal-pricing"
    const val HURRICANE = "hurricane"
    const val RECALL = "recall"
    const val FAVORITES = "favorites"
    const val CAR_PROFILE = "car-profile"
    const val FUEL_LOG = "fuel-log"
    const val PAY = "payment-enrollment"
    const val PARKING_PASS = "parking-pass"
    /**
     * Constant names and string values differ in places, for example WIN_GAS is "prize-draw" and
     * DRIVES is "trips", so match on the value.
     */
    const val WIN_GAS = "prize-draw"
    const val REFER_FRIEND = "share"
    const val PREMIUM_MEMBERSHIP = "premium-membership"
    const val DRIVES = "trips"
    const val CHALLENGES = "challenges"
    const val REVIEWS = "review"
    const val PRICE_SPREAD = "price-spread"
    const val PARKING = "parking"
    const val GASBACK = "gasback"
    const val SPONSORED_CHALLENGE = "sponsored-challenge"
    const val PRICE_REPORT = "price-report"
}
