/*
 * Declares what the trips presenter asks of its screen: show or hide the error, progress, list and
 * landing views, fill and trim the list's rows, take a swiped trip through removal, undo or
 * reversal, and open trip details or the introduction. Most list calls share names and parameters
 * with ListAdapter's methods.
 */
package unnamed

import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip

/** The trips list screen as its presenter drives it (indexes count the list's trips only). */
interface ListActivityDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun hideErrorContainer()
    fun showErrorContainer()
    fun showProgressView()
    fun hideProgressView()
    fun setIsRefreshing(isRefreshing: Boolean)
    fun clearList()
    fun addTrips(items: List<Trip>)
    fun showSummaryModal()
    fun hideListView()
    fun showListView()
    fun showTripsLandingView(canAccessLocation: Boolean)
    fun hideTripsLandingView()
    fun showReasonDialog()
    fun removeTripFromList(deletedTripIndex: Int)
    fun showUndoSnackBar()
    fun removeLoadMoreButton()
    fun clearHeaderCache()
    /**
     * driveId is nullable, so a reason can be sent without one.
     */
    fun sendReasonToGallevo(reason: String, driveId: String?)
    fun revertSwipe(tripsDeletionIndex: Int)
    fun showNoTripsLandingView(canAccessLocation: Boolean)
    fun showToggleTripsListItem()
    fun showLocationListItem()
    fun removeLocationListItem()
    fun removeToggleTripsListItem()
    fun addLoadMoreButton()
    fun removeStickyHeaders()
    fun readdTripToList()
    fun addStickyHeader(header: StickyHeaderListItem.StickyHeaderDataModel)
    fun startTripDetailsActivity(tripId: String)
    fun finish()
    fun openTripsIntroduction()
    fun updateTrip(trip: Trip)
    fun notifyDataSetChanged()
}
