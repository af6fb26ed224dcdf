/*
 * Each show call has a hide counterpart for the offer image, the activate button, the activated
 * button and the activating spinner, so a presenter switches states by pairing them. Directions
 * take the venue title and its coordinates.
 */
package com.solbetor.mobile.wallet.clo.offers.details

/** What a card-linked offer's details screen shows and opens. */
interface OfferDetailsDelegate {
    fun finish()
    fun setVenueName(title: String)
    fun setVenueAddress(address: String)
    fun setVenueImage(imageUrl: String)
    fun showOfferImage(imageUrl: String)
    fun hideOfferImage()
    fun setOfferAmount(amount: String)
    fun setDetails(details: String)
    fun setDistance(distance: String)
    fun hideActivateButton()
    fun hideActivatedButton()
    fun showActivatedButton()
    fun showActivateButton()
    fun showBusyActivating()
    fun hideBusyActivating()
    fun launchTermsAndConditions(termsUrl: String)
    fun launchDirections(title: String, latitude: Double, longitude: Double)
}
