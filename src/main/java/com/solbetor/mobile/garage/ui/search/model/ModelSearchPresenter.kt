/*
 * Loads the models for a year and make, then filters them by the typed search text. initialize
 * must run first; observeSearchText redraws only once the models have arrived, keeping the last
 * query until then. Both subscriptions share one CompositeDisposable, which clear empties while
 * leaving it usable.
 */
package com.solbetor.mobile.garage.ui.search.model

import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A make's models of a year, narrowed by the search text. A model picked is returned; none for the make and year
 * opens the no-models modal (the model is then entered by hand); a VIN asked for closes with result 100.
 */
class ModelSearchPresenter(private val view: ModelSearchView, private val garageRepository: GarageRepositoryDelegate) {
    private val disposables = CompositeDisposable()
    /**
     * Null until a non-empty list loads; an empty result never sets it, so search text then
     * changes nothing.
     */
    private var models: List<VehicleModel>? = null
    private var query = ""

    fun initialize(year: Int?, makeId: Int?, makeName: String?, showHelperRow: Boolean) {
        view.showProgressBar()
        view.hideModelList()
        // A missing year or make id is sent as 0.
        disposables.add(garageRepository.getModels(year ?: 0, makeId ?: 0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideProgressBar()
                // An empty list ends this screen after opening the no-models screen in its place.
                if (it.isEmpty()) {
                    view.openNoModelsFound(year ?: 0, makeName ?: "")
                    view.finish()
                } else {
                    models = it
                    showModels()
                }
            }, {
                view.hideProgressBar()
                view.showLoadError()
            }))
    }

    fun observeSearchText(searchText: Observable<String>) {
        disposables.add(searchText.subscribe {
            // Trimmed, so "  abc " matches like "abc"; the match checks containment and ignores
            // case.
            query = it.trim()
            if (models != null) showModels()
        })
    }

    private fun showModels() {
        val found = models.orEmpty().filter { it.name.contains(query, ignoreCase = true) }
        view.showSearchResults(found)
        view.showModelList()
        // The list stays shown, empty, with the search error over it.
        if (found.isEmpty()) view.showSearchError()
    }

    fun onModelSelected(name: String, id: Int) {
        view.returnSelectedModel(name, id)
        view.finish()
    }

    fun helperButtonClicked() = view.finishWithCancel()

    fun enterVehicleManuallyClicked() {
        view.openEnterVehicleManually()
        view.finish()
    }

    fun onCancelClicked() = view.finish()

    fun clear() = disposables.clear()
}
