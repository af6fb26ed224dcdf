package com.solbetor.mobile.station.ui.experience.cards.fuellog

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardIds
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardPresenter
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Provider
import unnamed.ActivityOwner
import unnamed.SchedulerProvider

/**
 * the fuel log card: its button adds a fuel log at the station for the member's first vehicle, or, with no
 * vehicle in the garage, opens adding one; done, it dismisses the card. The garage is reached when asked (its service's
 * address is set once the app has started).
 */
class StationExperienceFuelLogCardPresenter(
    private val delegate: StationExperienceFuelLogCardDelegate,
    private val listener: StationExperienceFuelLogCardView.Listener,
    private val station: WsStation,
    viewModel: StationExperienceViewModel,
    private val garageRepository: Provider<GarageRepositoryDelegate>,
    private val crashReporter: CrashReporter,
    activityOwner: ActivityOwner,
    lifecycleOwner: LifecycleOwner
) : StationExperienceCardPresenter(StationExperienceCardIds.FUEL_LOG, StationExperienceCardIds.REQUEST_FUEL_LOG, viewModel,
    activityOwner, lifecycleOwner) {
    private var vehiclesDisposable: Disposable? = null

    override fun showState(isCompleted: Boolean) = if (isCompleted) delegate.showCompleted() else delegate.showNotCompleted()

    fun onDestroy() {
        vehiclesDisposable?.dispose()
    }

    fun onCtaClicked() {
        if (isCompleted()) {
            delegate.hideCard()
            return
        }
        vehiclesDisposable?.dispose()
        vehiclesDisposable = garageRepository.get().getVehicles().firstOrError().subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread()).subscribe(
                { vehicles -> vehicles.firstOrNull()?.let { listener.openAddFuelLogActivity(it.id, station) } ?: listener.openAddVehicleActivity() },
                { error -> crashReporter.logException(error) })
    }
}
