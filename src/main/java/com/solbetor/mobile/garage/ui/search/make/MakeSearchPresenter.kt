package com.solbetor.mobile.garage.ui.search.make

import android.app.Activity
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.VehicleYears

/**
 * The makes of a year, narrowed by the search text. A make picked is returned; a VIN asked for closes with result 100
 * (the caller goes to the VIN); no make of the year: the failed view (a year not yet in the service: no recalls for
 * new vehicles); cancel offers the abandon dialog.
 */
class MakeSearchPresenter(private val view: StationRatingView, private val garageRepository: GarageRepositoryDelegate) {
    private val disposables = CompositeDisposable()
    private var makes: List<VehicleMake>? = null
    private var year = 0
    private var query = ""

    fun initialize(year: Int, showHelperRow: Boolean) {
        this.year = year
        view.showLoading()
        disposables.add(garageRepository.getMakes(year).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                makes = it
                if (it.isEmpty() && year >= VehicleYears.currentYear()) view.showNoRecallsForNewVehicles() else showMakes()
            }, {
                view.showSearchFailed()
                view.showErrorState()
                view.showErrorToast()
            }))
    }

    fun bindSearchText(searchText: Observable<String>) {
        disposables.add(searchText.subscribe {
            query = it.trim()
            if (makes != null) showMakes()
        })
    }

    private fun showMakes() {
        val found = makes.orEmpty().filter { it.name.contains(query, ignoreCase = true) }
        view.showMakeSearchResults(found.toMutableList())
        if (found.isEmpty()) {
            view.showSearchFailed()
            view.showYearError(year)
        } else {
            view.showSearchResults()
        }
    }

    fun selectMake(name: String, id: Int) {
        view.returnSelectedMake(name, id)
        view.finish()
    }

    fun enterVinButtonClicked() = view.finishWithResult()

    fun searchFailedButtonClicked() = view.finishWithResult()

    fun onEnterVehicleManuallyButtonClicked() {
        view.openEditVehicle()
        view.finish()
    }

    fun onCancelClicked() = view.openAbandonDialog()

    /** The abandon dialog went on to another way of adding the vehicle: this search is done. */
    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == 509 && resultCode == Activity.RESULT_OK) view.finish()
    }

    fun onViewDestroyed() = disposables.clear()
}
