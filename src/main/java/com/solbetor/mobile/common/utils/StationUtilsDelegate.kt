package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.Brand

/** Looks up what the station screens show of a station: its brands. */
interface StationUtilsDelegate {
    fun getBrand(brandId: Int): Brand?
}
