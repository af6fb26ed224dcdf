/*
 * Declares what Experiments calls on the search panel: labels for the status row, visibility of
 * the panel, card and results, and adapter setup.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview

import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import unnamed.AnalyticsSource

/** The picker's search panel (history card and results), as [Experiments] drives it. */
interface SearchContract {
    fun getAnalyticsSource(): AnalyticsSource
    fun getCurrentLocationLabel(): String
    fun getLocationPermissionNotGrantedMessage(): String
    fun getLocationServicesNotEnabledMessage(): String
    fun hide()
    fun hideCard()
    fun hideResults()
    /**
     * Called once from Experiments.load with an empty list, before setupRecyclerView.
     */
    fun initAdapter(searchResults: List<CommonSearchRowModel>)
    fun setSearchResults(searchResults: List<CommonSearchRowModel>)
    fun setupRecyclerView()
    fun show()
    /**
     * Receives the status row first, followed by the recent searches newest first.
     */
    fun showHistory(historyRowModels: ArrayList<CommonSearchRowModel>)
    fun showCard()
    fun showResults()
}
