/*
 * The card-side calls of the price report presenter: analytics source, done and pending looks,
 * fuel types text and hiding.
 */
package com.solbetor.mobile.station.ui.experience.cards.reportprice

import unnamed.AnalyticsSource

/** What [StationExperienceReportPriceCardPresenter] asks of its card. */
interface StationExperienceReportPriceCardDelegate {
    fun getAnalyticsSource(): AnalyticsSource

    fun showNotCompleted()

    fun showCompleted()

    fun setFuelTypes(fuelTypes: String, isCompleted: Boolean)

    fun hideCard()
}
