package com.solbetor.mobile.garage.ui.recalls.recallcardview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.SchedulerProvider

/**
 * The garage home's recall card: shown while the garage shows vehicles, with the selected vehicle's recalls newest first
 * (dismissed ones are not listed: the repository leaves them out), or the no-recalls text for a vehicle without any; a
 * failed load hides it. The recalls are read again when the screen comes back (a recall dismissed in its details).
 */
class RecallCardPresenter(private val view: RecallCardDelegate, private val garage: GarageRepositoryDelegate) :
    DefaultLifecycleObserver {
    private val disposables = CompositeDisposable()
    private var vehicleId: String? = null

    fun bind(owner: LifecycleOwner, garageViewModel: GarageViewModel) {
        view.initializeClickListeners()
        garageViewModel.viewState.observe(owner) { if (it == ViewState.SUCCESS_VEHICLES) view.show() else view.hide() }
        garageViewModel.selectedVehicle.observe(owner) { vehicle -> vehicle?.let { load(it.id) } }
        owner.lifecycle.addObserver(this)
    }

    private fun load(vehicleId: String) {
        this.vehicleId = vehicleId
        disposables.clear()
        disposables.add(garage.getRecalls(vehicleId)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ recalls ->
                if (recalls.isEmpty()) {
                    view.createRecallListItems(recalls)
                    view.showNoRecallsView()
                } else {
                    view.createRecallListItems(recalls.sortedByDescending { it.recallDate })
                    view.showRecallsView()
                }
            }, { view.hide() }))
    }

    override fun onResume(owner: LifecycleOwner) {
        vehicleId?.let { load(it) }
    }

    override fun onDestroy(owner: LifecycleOwner) = disposables.dispose()
}
