package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.entities.SavingsOfferType

/**
 * An online GasBack offer as the savings screens show it (the form the savings tab's offers had; the
 * `toSavingsOffer` of `LoyaltyApiExtensions.kt`, not built, fills another version's offer).
 */
fun LoyaltyApi.GasbackOffer.toSavingsOffer() = SavingsOffer(offerId.orEmpty(), partner.imageUrl.orEmpty(), partner.name, rewardText,
    link.detailUrl.orEmpty(), finePrint = finePrint.orEmpty(), offerImageUrl = imageUrl.orEmpty(),
    campaignLink = link.httpUrl.orEmpty(),
    offerType = if (link.linkType == LoyaltyApi.GasbackOfferLinkLinkType.BUTTON) SavingsOfferType.BUTTON else SavingsOfferType.DEFAULT)

/** A nearby card-linked offer as the savings screens show it ([distance]: how far its venue is, as the list shows it). */
fun LoyaltyApi.EmpyrOffer.toSavingsOffer(distance: String = "") = SavingsOffer(offerId.toString(), venue.imageUrl.orEmpty(), venue.name,
    "$rewardValue%", latitude = venue.latitude ?: 0.0, longitude = venue.longitude ?: 0.0, finePrint = finePrint,
    offerImageUrl = imageUrl.orEmpty(), requiresActivation = requiresActivation, isActivated = activated,
    address = venue.address?.let { a -> "${a.line1}, ${a.locality}, ${a.region} ${a.postalCode}" }.orEmpty(), distance = distance,
    offerType = SavingsOfferType.NEARBY)
