package com.solbetor.mobile.parking.webservices.entities

import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi

/**
 * A garage's quote on the search map: [label] is its pin's price, [price]/[originalPrice] the amounts (plain
 * numbers), [facilityIds] the amenities it offers, [timestamp] when the search first loaded it.
 */
data class ParkingQuote(
    val id: String,
    val label: String?,
    val title: String?,
    val address: LoyaltyApi.Address?,
    val latitude: Double,
    val longitude: Double,
    val price: String?,
    val originalPrice: String?,
    val imageUrl: String?,
    val bookUrl: String?,
    val facilityIds: List<String>?,
    var timestamp: Long = 0L
)

/** The service's quote as the search shows it (prices from their display form, "$24" as "24.0"). */
fun LoyaltyApi.ParkWhizQuote.toParkingQuote() = ParkingQuote(
    locationId, displayPrice, locationName, address, latitude, longitude,
    displayPrice?.let { AnalyticsUtils.parsePrice(it).toString() }, originalPrice?.let { AnalyticsUtils.parsePrice(it).toString() },
    thumbnailUrl, bookUrl, amenityIds
)
