package com.solbetor.mobile.station.ui.list

import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.station.ui.list.items.ListItem

/** The find-gas tab's station list as its presenter drives it. */
interface StationListView {
    fun showItems(items: List<ListItem>)
    fun showProgress(show: Boolean)
    fun showMessage(messageRes: Int)
    fun hideMessage()
    fun openStation(station: Station)
    fun openPriceReport(station: Station)
}
