/*
 * Declares the ratings section's calls: renderings of a WsStationRating, inline rating and
 * progress visibility, messages as text or as a resource id, and disposing subscriptions.
 */
package com.solbetor.mobile.station.ui.details.station.ratings

import com.solbetor.mobile.common.entities.responses.v3.WsStationRating

/** What RatingsSectionPresenter shows through the ratings section. */
interface RatingsSectionContract {
    fun showRatingContent(stationRating: WsStationRating)
    fun showInlineRating()
    fun hideProgress()
    fun hideInlineRatingAnimated()
    fun showSingleColumnContent(stationRating: WsStationRating)
    fun showRatingSummary(stationRating: WsStationRating)
    fun hide()
    fun show()
    fun showMessage(message: String)
    fun showMessageResource(message: Int)
    fun disposeSubscriptions()
}

/**
 * The same interface under a second name.
 */
typealias IRatingsSectionContract = RatingsSectionContract
