package com.solbetor.mobile.station.ui.details.instantwin

import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import unnamed.AnalyticsSource

/** The instant-win container as its presenter sees it. */
interface FilterSectionView {
    fun showContest(contest: WsInstantWinContest)
    fun scheduleHide()
    fun hide()
    fun getAnalyticsSource(): AnalyticsSource
}
