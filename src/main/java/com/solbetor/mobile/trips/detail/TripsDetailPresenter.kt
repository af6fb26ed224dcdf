package com.solbetor.mobile.trips.detail

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.common.tripsdatabase.DriveInfo
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripServerInfo
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchPresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.TripFormat

/**
 * A stored trip's details: its day, duration and distance, its timeline, its route on the map and its expense type
 * (the switch or the edit dialog store a new one and tell the list). A tap on the map shows it full screen; back
 * returns to the details, then leaves. A trip that isn't stored shows an error.
 */
class TripsDetailPresenter(private val view: TripsDetailView, private val tripId: String?) : ExpenseTypeSwitchPresenter.OnEventCallback {

    private val disposables = CompositeDisposable()
    private var trip: Trip? = null
    private var mapShown = false

    fun onCreated() {
        view.setupControls()
        view.setupMap()
        load()
    }

    fun onRetryClicked() = load()

    private fun load() {
        val id = tripId ?: return view.showError()
        disposables.add(TripsDatabase.companion.getTripById(id).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { view.showError() }, { view.showError() }))
    }

    private fun show(trip: Trip) {
        this.trip = trip
        val info = DriveInfo.from(trip)
        val minutes = ((info.endTimeMs - info.startTimeMs).coerceAtLeast(0) / 60_000).toInt()
        view.setTitle(TripFormat.date(info.startTimeMs))
        view.showDriveSummary(TripFormat.distance(info.distanceMeters), TripFormat.distanceUnit(), minutes / 60, minutes % 60)
        view.setExpenseType(info.expenseType)
        view.showDriveInfo(info)
        val route = info.waypoints
        if (route.size < 2) return view.showMap()
        val points = route.map { LatLng(it.lat, it.lng) }
        view.drawRoute(points, route.first(), route.last(), info.events)
        view.showStartMarker(route.first())
        view.showEndMarker(route.last())
        view.zoomToBounds(points.fold(LatLngBounds.builder()) { b, p -> b.include(p) }.build())
        view.animateMapIn()
    }

    fun onMapClicked() {
        mapShown = true
        view.showMapView()
    }

    fun onBackPressed() {
        if (mapShown) {
            mapShown = false
            view.showDetailsView()
        } else {
            view.finish()
        }
    }

    fun onEditClicked() = view.showDialog()

    /** The edit dialog's choice, in its order; the service knows personal and business trips only. */
    fun onExpenseTypeSelected(selectedIndex: Int) {
        val type = WsExpenseTypeEnum.values().getOrNull(selectedIndex) ?: return
        view.setExpenseType(type)
        onExpenseTypeChanged(type)
    }

    override fun onExpenseTypeChanged(expenseType: WsExpenseTypeEnum) {
        val current = trip ?: return
        if (current.tripServerInfo.wsExpenseType == expenseType.value) return
        trip = current.copy(tripServerInfo = current.tripServerInfo.copy(wsExpenseType = expenseType.value))
        disposables.add(TripServerInfo.storeExpenseType(current.tripServerInfo, expenseType)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ view.returnEditedTrip(current.tripServerInfo.id) }, {
                trip = current
                view.setExpenseType(DriveInfo.from(current).expenseType)
                view.showError()
            }))
    }

    fun onDestroyed() = disposables.clear()
}
