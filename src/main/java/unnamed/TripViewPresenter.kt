/*
 * setTrip fills the row's text at once. The route needs both the trip and a loaded map, and either
 * may come first, so whichever arrives second draws it. An expense switch takes effect in memory
 * at once, and is undone only if storing fails and no later change has replaced it. onDestroy
 * drops any pending store.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripServerInfo
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchPresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A trip row: its day, times, distance, fuel-efficiency rating (great from 80, good from 50, else not great; none
 * without a score), addresses, and its route on the map once the map has loaded. Switching work/personal stores the
 * trip's expense type.
 */
class TripViewPresenter(private val view: TripViewDelegate) : ExpenseTypeSwitchPresenter.OnEventCallback {

    private var trip: Trip? = null
    /**
     * Until this is set, setTrip leaves the route undrawn for onMapLoaded to draw.
     */
    private var mapLoaded = false
    private val disposables = CompositeDisposable()

    fun setTrip(trip: Trip) {
        this.trip = trip
        val info = trip.tripServerInfo
        view.setTripDateText(TripFormat.date(info.startTimeMs))
        view.setStartTimeText(TripFormat.time(info.startTimeMs))
        view.setEndTimeText(TripFormat.time(info.endTimeMs))
        view.setDistanceText(TripFormat.distance(info.distanceMeters))
        view.setDistanceUnitText(TripFormat.distanceUnit())
        when {
            // A score of 0 or below means none, so no icon is shown; 65, for example, falls
            // through to the good icon.
            info.fuelEfficiencyScore <= 0 -> view.hideRatingIcon()
            info.fuelEfficiencyScore >= 80 -> view.showGreatRatingIcon()
            info.fuelEfficiencyScore >= 50 -> view.showGoodRatingIcon()
            else -> view.showNotGreatRatingIcon()
        }
        view.setStartAddressText(info.startAddress)
        view.setEndAddressText(info.endAddress)
        // An unknown or missing stored value is shown as personal.
        view.updateExpenseType(WsExpenseTypeEnum.fromValue(info.wsExpenseType) ?: WsExpenseTypeEnum.PERSONAL)
        if (mapLoaded) drawRoute(trip)
    }

    fun onMapLoaded() {
        mapLoaded = true
        view.initializeMap()
        trip?.let { drawRoute(it) }
    }

    private fun drawRoute(trip: Trip) {
        // Waypoints are put in time order, and any whose text does not parse as a point is
        // dropped.
        val points = trip.waypoints.sortedBy { it.timeStamp }.mapNotNull { TripsLocationPoint.parse(it.tripLocationPoint) }
        // A line needs two points, so a route with fewer draws nothing.
        if (points.size < 2) return
        val latLngs = points.map { LatLng(it.latitude, it.longitude) }
        // The bounds grow with each point until every point fits inside them.
        val bounds = latLngs.fold(LatLngBounds.builder()) { b, p -> b.include(p) }.build()
        view.addMapPolylinesForBounds(latLngs, bounds, points.first(), points.last())
    }

    fun onTripClicked() {
        trip?.let { view.invokeTripClickHandler(it.tripServerInfo.id, it.tripServerInfo.startTimeMs) }
    }

    override fun onExpenseTypeChanged(expenseType: WsExpenseTypeEnum) {
        val current = trip ?: return
        // The new type is applied to a copy before the store finishes, so the row reflects the
        // switch right away.
        val updated = current.copy(tripServerInfo = current.tripServerInfo.copy(wsExpenseType = expenseType.value))
        trip = updated
        // The store works from the trip's info as it was before the switch. Its result is handled
        // on the main thread.
        disposables.add(TripServerInfo.storeExpenseType(current.tripServerInfo, expenseType).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
            // The identity check means that a later switch or setTrip is never rolled back by an
            // earlier store's failure.
            if (trip === updated) {
                trip = current
                view.updateExpenseType(WsExpenseTypeEnum.fromValue(current.tripServerInfo.wsExpenseType) ?: WsExpenseTypeEnum.PERSONAL)
            }
        }))
    }

    /**
     * Clearing cancels pending stores, so no rollback can reach the view after it is gone.
     */
    fun onDestroy() = disposables.clear()
}
