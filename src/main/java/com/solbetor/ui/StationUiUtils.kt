package com.solbetor.ui

import com.solbetor.mobile.common.entities.PriceSourceStamp
import gbis.gbandroid.R
import javax.inject.Inject

/** The station screens' icons chosen from a station's data. */
class StationUiUtils @Inject constructor() {
    /** The small icon beside a price telling who posted it; none when unknown. */
    fun getPriceSourceIcon(priceSourceStamp: PriceSourceStamp): Int = when (priceSourceStamp) {
        PriceSourceStamp.DATA_FEED -> R.drawable.ic_price_source_data_feed
        PriceSourceStamp.OWNER -> R.drawable.ic_price_source_owner
        PriceSourceStamp.MEMBER, PriceSourceStamp.VISITOR -> R.drawable.ic_price_source_member
        else -> 0
    }
}
