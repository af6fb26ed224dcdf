package com.solbetor.mobile.station.ui.filters.cash

/** The ribbon's cash-price section as its presenter drives it. */
interface CashRibbonContract {
    fun updateLabels(showCashPriceEnabled: Boolean, isPwGBFilterEnabled: Boolean)
    fun showUpSell()
    fun hidePwGB()
}
