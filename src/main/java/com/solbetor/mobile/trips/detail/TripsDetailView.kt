/*
 * TripsDetailPresenter calls setupControls and setupMap first. Once the trip loads, it sets the
 * title, summary, expense type and timeline. A route of two or more waypoints then gets drawRoute,
 * both markers, zoomToBounds and animateMapIn, while a shorter route gets only showMap.
 */
package com.solbetor.mobile.trips.detail

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.solbetor.mobile.common.entities.WsExpenseTypeEnum
import com.solbetor.mobile.common.tripsdatabase.DriveEvent
import com.solbetor.mobile.common.tripsdatabase.DriveInfo
import com.solbetor.mobile.common.tripsdatabase.Waypoint
import unnamed.AnalyticsSource

/** The trip detail screen as its presenter drives it. */
interface TripsDetailView {
    fun getAnalyticsSource(): AnalyticsSource
    fun setupControls()
    fun setupMap()
    fun showDrivesInfo()
    fun drawRoute(points: List<LatLng>, firstWaypoint: Waypoint, lastWaypoint: Waypoint, events: List<DriveEvent>?)
    fun showMarker(lat: Double, lng: Double)
    fun zoomToBounds(bounds: LatLngBounds)
    fun showMap()
    fun showStartPoint(lat: Double, lng: Double)
    fun showEndPoint(lat: Double, lng: Double)
    fun showDriveInfo(driveInfo: DriveInfo)
    fun showStartMarker(firstWaypoint: Waypoint)
    fun showEndMarker(lastWaypoint: Waypoint)
    fun animateMapIn()
    fun setExpenseType(expenseType: WsExpenseTypeEnum)
    fun setTitle(title: String?)
    fun showMapView()
    fun showDetailsView()
    fun showDialog()
    /**
     * The hours and minutes split the drive's whole minutes: 135 minutes arrive as 2 and 15, and a
     * negative span arrives as 0 and 0.
     */
    fun showDriveSummary(distance: String, units: String, hours: Int, minutes: Int)
    fun showError()
    fun returnDeletedTrip(tripId: String)
    fun returnEditedTrip(tripId: String)
    fun finish()
}
