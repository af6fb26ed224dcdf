/*
 * The calls a model-search presenter makes on its screen: progress and list visibility, load and
 * search errors, results, a chosen model, and the ways out (no-models screen, manual entry,
 * cancel, finish).
 */
package com.solbetor.mobile.garage.ui.search.model

import com.solbetor.mobile.common.entities.garage.VehicleModel
import unnamed.AnalyticsSource

/** The model search as its presenter drives it. */
interface ModelSearchView {
    val analyticsSource: AnalyticsSource
    fun showAdapterLoading()
    fun hideAdapterLoading()
    fun showProgressBar()
    fun hideProgressBar()
    fun showLoadError()
    fun openNoModelsFound(year: Int, make: String)
    fun showSearchError()
    fun hideModelList()
    fun showModelList()
    fun openEnterVehicleManually()
    fun showSearchResults(modelSearchResult: List<VehicleModel>)
    fun finishWithCancel()
    fun returnSelectedModel(modelName: String, modelId: Int)
    fun finish()
}
