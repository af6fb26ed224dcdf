package com.solbetor.mobile.parking.webservices.entities

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi

/** A parking search's answer: the amenities ([facilities]), their sections ([currencies]) and the quotes. */
data class ParkingQuotesResponse(
    val facilities: List<ParkingFacility>,
    val currencies: List<FacilitySection>,
    val quotes: List<ParkingQuote>
)

/** An amenity a garage may offer (a search filter). */
data class ParkingFacility(val id: String, val name: String)

/** A named group of amenities (a filter section). */
data class FacilitySection(val name: String, val facilityIds: List<String>)

fun LoyaltyApi.ParkWhizQuotes.toParkingQuotesResponse() = ParkingQuotesResponse(
    amenities.orEmpty().map { ParkingFacility(it.amenityId, it.name) },
    filterSections.orEmpty().map { FacilitySection(it.name, it.amenityIds) },
    quotes.map { it.toParkingQuote() }
)
