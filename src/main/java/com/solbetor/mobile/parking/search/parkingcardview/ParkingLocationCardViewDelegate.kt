/*
 * Card operations a presenter drives: displaying a quote, managing the original-price text and its
 * strike-through, reacting to first layout, and releasing click handling.
 */
package com.solbetor.mobile.parking.search.parkingcardview

import com.solbetor.mobile.parking.webservices.entities.ParkingQuote

/** The quote card as its presenter drives it. */
interface ParkingLocationCardViewDelegate {
    fun showQuote(quote: ParkingQuote)
    fun strikeOriginalPrice()
    fun onFirstLayout()
    fun bindQuote(quote: ParkingQuote, gasback: Double)
    fun setOriginalPrice(price: String)
    fun hideOriginalPrice()
    fun disposeClicks()
}
