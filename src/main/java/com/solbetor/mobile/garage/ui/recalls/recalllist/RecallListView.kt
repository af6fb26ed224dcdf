/*
 * The screen a RecallListPresenter drives: it sets up the list and refresh control, shows recalls,
 * the vehicle name or an error, and opens a recall's details.
 */
package com.solbetor.mobile.garage.ui.recalls.recalllist

import unnamed.AnalyticsSource
import unnamed.RecallListItem

interface RecallListView {
    val analyticsSource: AnalyticsSource

    fun showRecalls(listItems: List<RecallListItem>)

    fun setVehicleName(vehicleName: String)

    fun setupRefresh()

    fun setupRecyclerView()

    fun setRefreshing(isRefreshing: Boolean)

    fun openRecallDetails(recallId: String, vehicleId: String)

    fun showError()
}
