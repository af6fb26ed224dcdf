package com.solbetor.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import javax.inject.Inject

/** The station screens' shared art: the logo shown for a station without a brand logo, the icons chosen from a station's data. */
class StationUiUtils @Inject constructor(private val context: Context) {
    fun getDefaultStationLogo(): Drawable = ContextCompat.getDrawable(context, R.drawable.np_gas_buddy_station_placeholder)!!

    fun getDefaultLogo(): Drawable = getDefaultStationLogo()

    fun defaultBrandLogo(): Drawable = getDefaultStationLogo()

    /** garage (station picker): a station's pin until its logo loads. */
    fun getMarkerIcon(): BitmapDescriptor = primaryMarkerIcon

    /** The stations map's stock pins (shown until a station's logo loads); only once the map's engine is up. */
    val primaryMarkerIcon: BitmapDescriptor by lazy { BitmapDescriptorFactory.fromResource(R.drawable.stations_map_pin_primary) }
    val secondaryMarkerIcon: BitmapDescriptor by lazy { BitmapDescriptorFactory.fromResource(R.drawable.stations_map_pin_secondary) }

    /** The details map's pin for a venue (one logo) or a dual-brand station, until the logos load. */
    fun getDetailsMarkerIcon(venue: com.solbetor.mobile.common.entities.responses.v2.WsVenue?): BitmapDescriptor = primaryMarkerIcon

    fun getDetailsDualMarkerIcon(): BitmapDescriptor = primaryMarkerIcon

    /** The small icon beside a price telling who posted it; none when unknown. */
    fun getPriceSourceIcon(priceSourceStamp: PriceSourceStamp): Int = when (priceSourceStamp) {
        PriceSourceStamp.DATA_FEED -> R.drawable.ic_price_source_data_feed
        PriceSourceStamp.OWNER -> R.drawable.ic_price_source_owner
        PriceSourceStamp.MEMBER, PriceSourceStamp.VISITOR -> R.drawable.ic_price_source_member
        else -> 0
    }
}
