package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject

/** Map positions the maps share; written from the nearby offers' map, which centres on a country without a fix. */
class MapUtils @Inject constructor() {
    /** The middle of [country] the older station map opened on: Australia's, else North America's. */
    fun defaultLatLng(country: WsCountry?): LatLng =
        if (country?.shortName.equals("AUS", ignoreCase = true)) LatLng(-27.8221508, 133.9958895) else LatLng(43.388999938964844, -101.33779907226562)
}
