/*
 * Drives one vehicle's recall screen. loadRecalls must come first: it stores the id that
 * refreshRecalls and onRefresh read, sets the view up, looks up the vehicle name and loads the
 * recalls. All subscriptions share one CompositeDisposable, which dispose ends.
 */
package com.solbetor.mobile.garage.ui.recalls.recalllist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.analytics.events.CarRecallDetailsEvent
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.AnalyticsDelegate
import unnamed.RecallListItem
import unnamed.SchedulerProvider
import unnamed.VehicleNameFormatter

/** The recalls of one vehicle: loads them, refreshes on a pull or a dismissed recall, opens one. */
class RecallListPresenter(
    private val view: RecallListView,
    private val garageRepositoryDelegate: GarageRepositoryDelegate,
    private val analyticsDelegate: AnalyticsDelegate
) : SwipeRefreshLayout.OnRefreshListener {

    private val disposables = CompositeDisposable()
    /**
     * Null before loadRecalls runs or when it gets null; refreshRecalls then does nothing.
     */
    private var vehicleId: String? = null

    fun loadRecalls(vehicleId: String?) {
        this.vehicleId = vehicleId
        view.setupRecyclerView()
        view.setupRefresh()
        if (vehicleId == null) {
            view.showError()
            return
        }
        // A side lookup: no matching vehicle leaves the name unset and a failure is ignored, so
        // neither blocks the recalls.
        disposables.add(garageRepositoryDelegate.getVehicles()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ vehicles ->
                vehicles.firstOrNull { it.id == vehicleId }?.let { view.setVehicleName(VehicleNameFormatter.format(it)) }
            }, { }))
        refreshRecalls()
    }

    fun refreshRecalls() {
        val vehicleId = vehicleId ?: return
        view.setRefreshing(true)
        disposables.add(garageRepositoryDelegate.getRecalls(vehicleId)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ recalls ->
                view.setRefreshing(false)
                // Latest recallDate first, then wrapped as list items.
                view.showRecalls(recalls.sortedByDescending { it.recallDate }.map { RecallListItem(it) })
            }, {
                // The spinner is stopped on failure too, so it does not keep spinning under the
                // error.
                view.setRefreshing(false)
                view.showError()
            }))
    }

    override fun onRefresh() = refreshRecalls()

    fun seeMoreClicked(recall: Recall) {
        analyticsDelegate.logEvent(CarRecallDetailsEvent(view.analyticsSource, "Button"))
        view.openRecallDetails(recall.recallId, recall.vehicleId)
    }

    /**
     * dispose, unlike clear, leaves the container unusable, so anything added later is disposed at
     * once.
     */
    fun dispose() = disposables.dispose()
}
