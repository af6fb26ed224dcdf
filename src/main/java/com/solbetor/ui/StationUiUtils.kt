package com.solbetor.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import javax.inject.Inject

/** The station screens' shared art: the logo shown for a station without a brand logo. */
class StationUiUtils @Inject constructor(private val context: Context) {
    fun getDefaultStationLogo(): Drawable = ContextCompat.getDrawable(context, R.drawable.np_gas_buddy_station_placeholder)!!

    fun getDefaultLogo(): Drawable = getDefaultStationLogo()
}
