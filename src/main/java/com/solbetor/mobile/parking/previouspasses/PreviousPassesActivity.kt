/*
 * Shows past parking passes in a paged RecyclerView and serves as the PreviousPassesView that
 * PreviousPassesPresenter drives. onCreate wires up the list with the injected adapter and a
 * pull-to-refresh that asks the presenter to reload. From then on the presenter pushes state in:
 * the refresh spinner, a page-loading row in the adapter, list versus empty text, error toasts,
 * closing the screen and opening an expired pass. Each view method looks up its view by id on
 * every call.
 */
package com.solbetor.mobile.parking.previouspasses

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import javax.inject.Inject
import unnamed.LayoutIds
import unnamed.ParkingStrings
import unnamed.ViewIds

class PreviousPassesActivity : BaseActivity(), PreviousPassesView {

    @Inject
    internal lateinit var repository: BookingsRepository
    @Inject
    internal lateinit var adapter: PreviousPassesAdapter
    /**
     * Field injection must have completed before onCreate's body runs, since that code uses both
     * the adapter and the presenter.
     */
    @Inject
    lateinit var presenter: PreviousPassesPresenter
    override val analyticsContext: String
        get() = "Parking"

    override fun getLayoutId(): Int = LayoutIds.activity_previous_passes

    override val screenName = "Previous_Parking_Passes"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside apply, adapter means the RecyclerView's own property. That is why the injected
        // one is reached through this@PreviousPassesActivity.
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PreviousPassesActivity)
            addItemDecoration(DividerItemDecoration(this@PreviousPassesActivity, DividerItemDecoration.VERTICAL))
            adapter = this@PreviousPassesActivity.adapter
        }
        // A swipe triggers a full reload. The spinner this gesture starts is cleared by
        // hideRefreshing when the presenter sees COMPLETE_INITIAL_LOADING.
        findViewById<GBSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            presenter.refreshPasses()
        }
    }

    override fun showRefreshing() {
        findViewById<GBSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideRefreshing() {
        findViewById<GBSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Called by the presenter's refreshPasses right after the data source is invalidated, before
     * new LiveData is observed.
     */
    override fun resetAdapter() {
        adapter.reset()
    }

    override fun submitPasses(pagedList: PagedList<ParkingBooking>?) {
        // A null list is passed straight through to the adapter.
        adapter.submitList(pagedList)
    }

    override fun showPassesList() {
        // Paired with showEmptyState. Each shows one of the list and the empty text and hides the
        // other.
        ViewUtils.hide(findViewById<TextView>(ViewIds.emptyStateText))
        ViewUtils.show(findViewById<RecyclerView>(ViewIds.recyclerView))
    }

    override fun showPassesError() {
        ToastFactory.INSTANCE.showToast(this, ParkingStrings.previousPassesLoadError, 3500)
    }

    override fun showPageLoading() {
        adapter.showLoading()
    }

    override fun hidePageLoading() {
        adapter.hideLoading()
    }

    override fun showBookingError() {
        ToastFactory.INSTANCE.showToast(this, ParkingStrings.bookingLoadError, 3500)
    }

    override fun showEmptyState() {
        ViewUtils.hide(findViewById<RecyclerView>(ViewIds.recyclerView))
        ViewUtils.show(findViewById<TextView>(ViewIds.emptyStateText))
    }

    override fun closeScreen() {
        // The presenter calls this right after the load-error toast, so the caller sees
        // RESULT_CANCELED whenever loading fails.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun openExpiredPass(bookingId: String) {
        // The booking id comes from a successful repository lookup in the presenter.
        startActivity(ExpiredPassesActivity.createIntent(this, bookingId))
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PreviousPassesActivity::class.java)
        }
    }


}
