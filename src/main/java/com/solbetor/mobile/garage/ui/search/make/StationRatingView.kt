/*
 * The calls a make-search presenter makes on its screen: the loading, results, failed and error
 * states, returning a chosen make, and closing or moving on to other ways of adding the vehicle.
 */
package com.solbetor.mobile.garage.ui.search.make

import com.solbetor.mobile.common.entities.garage.VehicleMake
import unnamed.AnalyticsSource

/** The make search as its presenter drives it. */
interface StationRatingView {
    fun getAnalyticsSource(): AnalyticsSource
    fun finishWithResult()
    fun returnSelectedMake(make: String, makeId: Int)
    fun openEditVehicle()
    fun showMakeSearchResults(makeSearchResult: MutableList<VehicleMake>)
    fun showNoRecallsForNewVehicles()
    fun openAbandonDialog()
    fun showLoading()
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun showResultsList()
    fun showErrorState()
    fun showMessageToast()
    fun showErrorToast()
    fun showResults()
    fun showSearchResults()
    fun showSearchFailed()
    fun showYearError(year: Int)
    fun finish()
}
