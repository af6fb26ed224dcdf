package com.selrator.coreengine.driving

import org.json.JSONObject

/** Receives the summaries the engine computes: a finished trip's, and a collision's. */
interface ICoreEngineDataExchange {
    fun onReceiveTripDataExchange(tripSummary: JSONObject?, tripId: String?)

    fun onReceiveEventDataExchange(collision: JSONObject?, tripId: String?, eventID: Int, impact: Float)
}
