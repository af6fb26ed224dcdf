package com.solbetor.mobile.station.ui.details.station.spotters

import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter

/** The top spotters section as its presenter drives it. */
interface TopSpottersSectionContract {
    fun hide()
    fun show()
    fun showTopSpotters(topSpotters: ArrayList<WsTopSpotter>)
}
