/*
 * Shows the user's upcoming parking passes in a paged list and serves as the passive view for
 * UpcomingPassListPresenter. The presenter pushes list, loading, empty and error state through the
 * UpcomingPassListView methods. These map onto the adapter, the swipe refresh spinner, an
 * empty-state text and a toast. Taps on pass cards arrive through ParkingPassCardListener and are
 * forwarded to the presenter, which calls back into openBookingDetail or openDirections. The
 * adapter must be assigned before onInitializeViews, which reads it.
 */
package com.solbetor.mobile.parking.upcomingpasses

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.components.pass.ParkingPassCardView
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.entities.ParkingSection
import com.google.android.gms.maps.model.LatLng

import java.util.concurrent.TimeUnit

import unnamed.MapsLauncher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableExtensions
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.SwipeRefreshEvents
import unnamed.ViewIds

class UpcomingPassListActivity : BaseActivity(), UpcomingPassListView, ParkingPassCardView.ParkingPassCardListener {
    lateinit var presenter: UpcomingPassListPresenter
    lateinit var adapter: UpcomingPassAdapter
    lateinit var intentDelegate: IntentDelegate

    /**
     * Holds the pull-to-refresh subscription so that onDestroy can end it together with the
     * activity.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val analyticsContext: String = "Parking"
    override fun getLayoutId(): Int = LayoutIds.activity_upcoming_pass_list
    override val screenName: String = "Upcoming_Parking_Passes"

    override fun onInitializeViews() {
        super.onInitializeViews()

        val recyclerView = findViewById<RecyclerView>(ViewIds.upcomingPassRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The same adapter is kept across refreshes; clearBookings and showBookings swap its
        // PagedList instead of replacing the adapter.
        recyclerView.adapter = adapter

        // Pull-to-refresh events are debounced before reloading the passes
        val swipeRefreshLayout = findViewById<GBSwipeRefreshLayout>(ViewIds.upcomingPassSwipeRefreshLayout)
        // debounce emits only after 300 ms pass without a new refresh event, so several quick
        // pulls cause one reload. RxJava runs the timed debounce on its computation scheduler,
        // which is why the presenter call is posted back with runOnUiThread.
        val refreshDisposable = RxUtils.toObservable(SwipeRefreshEvents.refreshes(swipeRefreshLayout))
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { runOnUiThread { presenter.refresh() } }
        DisposableExtensions.addTo(refreshDisposable, disposables)
    }

    override fun showEmptyMessage() {
        ViewUtils.show(findViewById<TextView>(ViewIds.upcomingPassEmptyText))
    }

    override fun hideEmptyMessage() {
        ViewUtils.hide(findViewById<TextView>(ViewIds.upcomingPassEmptyText))
    }

    /**
     * Reached when the presenter sees a network error, so the calling screen receives
     * RESULT_CANCELED.
     */
    override fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showRefreshing() {
        findViewById<GBSwipeRefreshLayout>(ViewIds.upcomingPassSwipeRefreshLayout).isRefreshing = true
    }

    override fun hideRefreshing() {
        findViewById<GBSwipeRefreshLayout>(ViewIds.upcomingPassSwipeRefreshLayout).isRefreshing = false
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this,
            ParkingStrings.upcoming_passes_error,
            3500)
    }

    override fun showPageLoading() {
        adapter.showLoadingFooter()
    }

    override fun hidePageLoading() {
        adapter.hideLoadingFooter()
    }

    /**
     * Submitting null empties the adapter, so old passes are not shown while a refresh loads a new
     * list.
     */
    override fun clearBookings() {
        adapter.submitList(null)
    }

    /**
     * May receive null, because the presenter passes the list through unchanged even when it is
     * null or empty.
     */
    override fun showBookings(pagedList: PagedList<ParkingBooking>?) {
        adapter.submitList(pagedList)
    }

    override fun openBookingDetail(bookingId: String) {
        startActivity(intentDelegate.createBookingDetailIntent(this, bookingId))
    }

    override fun openDirections(address: String, latitude: Double, longitude: Double) {
        MapsLauncher.launchDirections(address, LatLng(latitude, longitude), this)
    }

    override fun onSectionAction(parkingSection: ParkingSection?, parkWhizBooking: ParkingBooking?) {

    }

    override fun onBookingAction(parkWhizBooking: ParkingBooking) {
        // Defers to the listener interface's default implementation, so this screen adds no
        // behavior of its own for booking actions.
        super<ParkingPassCardView.ParkingPassCardListener>.onBookingAction(parkWhizBooking)
    }

    /**
     * Card callbacks only forward to the presenter, which logs analytics and then calls back into
     * openBookingDetail or openDirections.
     */
    override fun onBookingDetails(parkWhizBooking: ParkingBooking) {
        presenter.onBookingClicked(parkWhizBooking)
    }

    override fun onAddressClick(address: String, latitude: Double, longitude: Double) {
        presenter.onDirectionsClicked(address, latitude, longitude)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the debounced refresh stream, so no presenter.refresh is posted
        // after destruction.
        disposables.dispose()
    }

    companion object {
        /**
         * Carries no extras, because the presenter loads the list from the repository rather than
         * from the intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UpcomingPassListActivity::class.java)
        }
    }
}
