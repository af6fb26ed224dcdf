package com.solbetor.mobile.main.ui.prompts.station

import com.solbetor.mobile.common.entities.responses.v2.WsStation
import unnamed.AnalyticsSource

/** The screen that shows the station the member is at. */
interface PromptDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun showStationDetails(station: WsStation)
}
