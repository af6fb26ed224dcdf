package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** What a price report's submission tells its listeners. */
interface ReportingCallbacks {
    fun onReportSubmitted(awardedPoints: Int?)

    fun onReportFailed(message: String)

    fun onStationUpdated(station: WsStation)
}
