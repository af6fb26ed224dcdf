package com.solbetor.ui

import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station takes the app's payments, so its details can offer them. */
fun isStationDetailsEligible(station: WsStation): Boolean = station.pay?.isAvailable == true
