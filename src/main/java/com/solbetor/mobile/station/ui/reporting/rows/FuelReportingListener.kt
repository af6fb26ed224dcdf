package com.solbetor.mobile.station.ui.reporting.rows

import com.solbetor.mobile.common.entities.responses.v3.WsPrice

/** What a fuel price row tells the screen. */
interface FuelReportingListener {
    /** A price typed or confirmed; [maxLength]: it has all its digits, [isInitialValue]: set when the row was bound. */
    fun onPriceChanged(fuelProductId: Int, priceValue: Double, currentPrice: WsPrice?, isValidated: Boolean, maxLength: Boolean, isInitialValue: Boolean)

    fun onConfirmClicked(fuelProductId: Int)

    fun onEditorDone(fuelProductId: Int, priceType: Int)
}
