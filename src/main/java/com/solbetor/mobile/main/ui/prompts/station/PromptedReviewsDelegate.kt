package com.solbetor.mobile.main.ui.prompts.station

import unnamed.AnalyticsSource

/** The screen that asks the member to rate a station visited lately. */
interface PromptedReviewsDelegate {
    val analyticsSource: AnalyticsSource
    fun showRateStationPrompt(stationId: Int, lastVisitedDate: Long)
}
