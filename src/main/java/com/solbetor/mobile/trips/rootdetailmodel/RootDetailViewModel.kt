package com.solbetor.mobile.trips.rootdetailmodel

import com.solbetor.mobile.analytics.events.RootInfoModalScrolledToBottomEvent
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/** The insurer's detail modal: reaching the bottom of its text is reported (Root_Info_Modal_Scrolled_To_Bottom). */
class RootDetailViewModel(
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) {
    fun onReachedBottom() = analyticsDelegate.track(RootInfoModalScrolledToBottomEvent(analyticsSource, "Scroll"))
}
