package com.solbetor.mobile.common.utils

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import gbis.gbandroid.R

/** The map styles the map style switch cycles through: 0 the map's own, 1 day, 2 night (raw style JSON). */
object MapStyleUtils {
    @JvmStatic
    fun applyMapStyle(map: GoogleMap?, context: Context, mapStyle: Int) {
        map ?: return
        map.setMapStyle(when (mapStyle) {
            1 -> MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_day)
            2 -> MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
            else -> null
        })
    }
}
