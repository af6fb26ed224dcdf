package com.solbetor.mobile.common.di

import android.content.Context
import com.solbetor.mobile.common.entities.responses.v2.WsOffer
import gbis.gbandroid.R
import javax.inject.Inject

/** Discount rules the station screens share. */
class DiscountUtilsDelegate @Inject constructor(private val context: Context) {
    /**
     * The message offering an upside deal at the station: only for an eligible member at a station
     * with offers (it then takes the place of other promotions); null otherwise.
     */
    fun buildEntryMessage(offers: List<WsOffer>?, isUpsideEligible: Boolean): String? =
        if (isUpsideEligible && !offers.isNullOrEmpty()) context.getString(R.string.details_upside_entry_message) else null
}
