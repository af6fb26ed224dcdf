package com.solbetor.mobile.trips.list

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ListActivityDelegate
import unnamed.ListAdapterListener
import unnamed.StickyHeaderListItem
import unnamed.TripsToggleDelegate

/**
 * The trips list: the stored trips, newest first, a page at a time under their month's header; pulling down fetches
 * the driver's trips from the trip service first. A swiped trip asks why it wasn't a drive, goes from the list with an
 * undo, and is deleted (its reason told to the detection SDK) once the undo is gone.
 */
class ListActivityPresenter(
    private val delegate: ListActivityDelegate,
    private val context: Context,
    private val tripsQueryProvider: TripsQueryProvider,
    private val tripsToggleDelegate: TripsToggleDelegate
) : TripsToggleDelegate.Listener, SwipeRefreshLayout.OnRefreshListener, ListAdapterListener {

    private val db = TripsDatabase.companion
    private val disposables = CompositeDisposable()
    private val trips = ArrayList<Trip>()
    private var hasMore = false
    private var deletionIndex = -1
    private var deletionReason: String? = null
    private var pendingTrip: Trip? = null

    fun onViewsInitialized() {
        delegate.showProgressView()
        load(syncFirst = false)
    }

    override fun onRefresh() = load(syncFirst = true)

    fun onRetryClicked() {
        delegate.hideErrorContainer()
        delegate.showProgressView()
        load(syncFirst = true)
    }

    /** Stored trips are shown as they are; with none stored (or [syncFirst]) the service's trips are stored first. */
    private fun load(syncFirst: Boolean) {
        disposables.add(
            (if (syncFirst) sync() else Completable.complete())
                .andThen(db.getAllTrips(PAGE_SIZE, 0).defaultIfEmpty(emptyList()))
                .flatMap { stored -> if (stored.isEmpty() && !syncFirst) sync().andThen(db.getAllTrips(PAGE_SIZE, 0).defaultIfEmpty(emptyList())) else Single.just(stored) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page -> showFirstPage(page) }, { showLoadError() })
        )
    }

    /** Stores the driver's trips from the service: new ones inserted, stored ones' summaries updated. */
    private fun sync(): Completable = tripsQueryProvider.getTrips().flatMapCompletable { fetched ->
        Completable.concat(fetched.map { trip ->
            db.getTripById(trip.id).isEmpty.flatMapCompletable { isNew -> if (isNew) db.insertTrip(trip) else db.updateTrip(trip) }
        })
    }

    private fun showFirstPage(page: List<Trip>) {
        delegate.hideProgressView()
        delegate.setIsRefreshing(false)
        delegate.hideErrorContainer()
        trips.clear()
        trips.addAll(page)
        hasMore = page.size == PAGE_SIZE
        render()
        onResumed()
    }

    private fun showLoadError() {
        delegate.hideProgressView()
        delegate.setIsRefreshing(false)
        if (trips.isEmpty()) {
            delegate.hideListView()
            delegate.showErrorContainer()
        }
    }

    /** The list again from [trips]: each month's header, its trips, then "load more" while pages remain. */
    private fun render() {
        delegate.clearList()
        delegate.clearHeaderCache()
        if (trips.isEmpty()) {
            delegate.hideListView()
            delegate.showNoTripsLandingView(canAccessLocation())
            return
        }
        delegate.hideTripsLandingView()
        delegate.showListView()
        trips.groupBy { monthOf(it) }.forEach { (month, monthTrips) ->
            delegate.addStickyHeader(StickyHeaderListItem.StickyHeaderDataModel(month))
            delegate.addTrips(monthTrips)
        }
        if (hasMore) delegate.addLoadMoreButton()
        delegate.notifyDataSetChanged()
    }

    private fun monthOf(trip: Trip) = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(trip.tripServerInfo.startTimeMs))

    override fun onLoadMoreClicked() {
        disposables.add(
            db.getAllTrips(PAGE_SIZE, trips.size).defaultIfEmpty(emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    trips.addAll(page)
                    hasMore = page.size == PAGE_SIZE
                    render()
                    onResumed()
                }, { delegate.removeLoadMoreButton() })
        )
    }

    override fun onTripClicked(tripId: String, startTimeInMs: Long) = delegate.startTripDetailsActivity(tripId)

    /** Back from a trip's details: a deleted trip leaves the list, an edited one is read again. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != DETAILS_REQUEST_CODE) return
        val tripId = data?.getStringExtra("extra_drive_id") ?: return
        if (resultCode == RESULT_DELETED) {
            trips.removeAll { it.tripServerInfo.id == tripId }
            render()
        } else if (resultCode == RESULT_EDITED) {
            disposables.add(db.getTripById(tripId).observeOn(AndroidSchedulers.mainThread()).subscribe { trip ->
                trips.replaceAll { if (it.tripServerInfo.id == tripId) trip else it }
                delegate.updateTrip(trip)
            })
        }
    }

    fun onTripDeletionRequested(tripId: String, startTimeInMs: Long) {
        deletionIndex = trips.indexOfFirst { it.tripServerInfo.id == tripId }
        deletionReason = null
        if (deletionIndex >= 0) delegate.showReasonDialog()
    }

    /** "Delete" in the reason dialog: the trip leaves the list with an undo. */
    fun onDeleteReasonSelected(selectedIndex: Int) {
        if (deletionIndex < 0) return
        deletionReason = REASONS.getOrNull(selectedIndex) ?: REASON_NONE
        pendingTrip = trips.removeAt(deletionIndex)
        delegate.removeTripFromList(deletionIndex)
        delegate.clearHeaderCache()
        delegate.showUndoSnackBar()
    }

    /** Closed without deleting: the swiped trip slides back. */
    fun onReasonDialogDismissed() {
        if (deletionReason == null && deletionIndex >= 0) {
            delegate.revertSwipe(deletionIndex)
            deletionIndex = -1
        }
    }

    fun onUndoClicked() = onUndoDeletionRequested()

    fun onUndoDeletionRequested() {
        val trip = pendingTrip ?: return
        trips.add(deletionIndex.coerceAtMost(trips.size), trip)
        delegate.readdTripToList()
        deletionIndex = -1
        deletionReason = null
        pendingTrip = null
    }

    /** The undo is gone: the trip is deleted from the stored trips and its reason told to the detection SDK. */
    fun onTripDeletionConfirmed(trip: Trip?) {
        val reason = deletionReason
        deletionIndex = -1
        deletionReason = null
        pendingTrip = null
        if (trip == null || reason == null) return
        delegate.sendReasonToGallevo(reason, trip.tripServerInfo.driveId)
        disposables.add(db.deleteTrip(trip).observeOn(AndroidSchedulers.mainThread()).subscribe({ render() }, { load(syncFirst = false) }))
    }

    fun onLearnMoreClicked() = delegate.openTripsIntroduction()

    fun onViewMyTripsClicked() {
        delegate.hideTripsLandingView()
        delegate.showListView()
    }

    fun onHelpSelected() = delegate.openTripsIntroduction()

    fun onHomeSelected() = delegate.finish()

    /** Recording paused: the list offers to resume it. */
    override fun onTripTrackingPaused() {
        if (trips.isNotEmpty()) delegate.showToggleTripsListItem()
    }

    override fun onTripTrackingResumed() = delegate.removeToggleTripsListItem()

    private fun onResumed() {
        if (trips.isEmpty()) return
        if (tripsToggleDelegate.isTracking()) onTripTrackingResumed() else onTripTrackingPaused()
        if (canAccessLocation()) delegate.removeLocationListItem() else delegate.showLocationListItem()
    }

    private fun canAccessLocation() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun onDestroy() = disposables.clear()

    companion object {
        const val PAGE_SIZE = 20
        const val DETAILS_REQUEST_CODE = 1008
        const val RESULT_EDITED = 1009
        const val RESULT_DELETED = 1010
        /** The reason dialog's choices in its order. */
        val REASONS = listOf("taxi", "bus", "train", "bike", "walking")
        const val REASON_NONE = "other"
    }
}
