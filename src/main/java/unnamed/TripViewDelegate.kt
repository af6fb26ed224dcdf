/*
 * Lets TripViewPresenter fill a trip row without knowing the view behind it; the row's text,
 * rating icon, map and expense switch are all driven through these calls.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum

/** A trip row of the trips list as its presenter fills it. */
interface TripViewDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun initializeMap()
    fun setTripDateText(text: String)
    fun setStartTimeText(text: String)
    fun setEndTimeText(text: String)
    fun setDistanceUnitText(text: String)
    fun setDistanceText(text: String)
    fun showGreatRatingIcon()
    fun showGoodRatingIcon()
    fun showNotGreatRatingIcon()
    fun hideRatingIcon()
    fun setEndAddressText(endAddress: String)
    fun setStartAddressText(startAddress: String)
    /**
     * Takes the route's points in time order, the box they all fit in, and the first and last
     * parsed points. The presenter calls it only with at least two points.
     */
    fun addMapPolylinesForBounds(points: List<LatLng>, bounds: LatLngBounds, firstWaypoint: TripsLocationPoint, lastWaypoint: TripsLocationPoint)
    fun invokeTripClickHandler(driveId: String, startTimeInMs: Long)
    /**
     * Also called a second time to put the switch back when storing a new expense type fails.
     */
    fun updateExpenseType(expenseType: WsExpenseTypeEnum)
}
