/*
 * Shows the recalls for one vehicle, whose id arrives as an intent extra set by createIntent and
 * is passed to the injected presenter in onInitializeViews. The activity implements
 * RecallListView, so the presenter can call back into it to fill the adapter, set the toolbar
 * title, toggle the swipe-refresh spinner or show an error toast. The adapter exists only after
 * setupRecyclerView runs, so a showRecalls call before that changes nothing because adapter is
 * still null. Opening a recall starts the details screen for a result, and an OK result from it
 * triggers a refresh.
 */
package com.solbetor.mobile.garage.ui.recalls.recalllist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.garage.ui.recalls.recalldetails.RecallDetailsActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.RecallListItem
import unnamed.StringIds2
import unnamed.ViewIds3

class RecallListActivity : BaseActivity(), RecallListView {

    override fun getLayoutId() = LayoutIds3.recall_list_layout
    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds3.appBarLayout)
    override fun getToolbar(): Toolbar = findViewById(ViewIds3.toolbar)
    override val screenName = "Recalls_List"
    override val analyticsContext = "Garage"
    override val analyticsSource: AnalyticsSource
        get() = this

    @Inject
    lateinit var presenter: RecallListPresenter
    private var adapter: RecallListAdapter? = null

    companion object Launcher {
        // Request code for the recall details screen
        private const val KNOWN_RECALL_DETAIL = 45551

        private const val EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID"

        fun createIntent(context: Context, vehicleId: String): Intent {
            val intent = Intent(context, RecallListActivity::class.java)
            intent.putExtra(EXTRA_VEHICLE_ID, vehicleId)
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the details screen reloads the list; a cancelled result or any
        // other request code leaves the list as it is.
        if (requestCode == KNOWN_RECALL_DETAIL && resultCode == Activity.RESULT_OK) {
            presenter.refreshRecalls()
        }
    }

    override fun showRecalls(listItems: List<RecallListItem>) {
        adapter?.setItems(listItems)
    }

    override fun setVehicleName(vehicleName: String) {
        supportActionBar?.title = vehicleName
    }

    override fun setupRefresh() {
        // The presenter itself is the refresh listener, so a pull-to-refresh gesture goes straight
        // to it.
        findViewById<GBSwipeRefreshLayout>(ViewIds3.swipeRefreshLayout).setOnRefreshListener(presenter)
        findViewById<GBSwipeRefreshLayout>(ViewIds3.swipeRefreshLayout)
                .setColorSchemeResources(ColorIds.refreshColorStart, ColorIds.refreshColorMiddle, ColorIds.refreshColorEnd)
    }

    override fun setupRecyclerView() {
        // Taps on an item's see-more action reach the presenter through this method reference.
        adapter = RecallListAdapter(presenter::seeMoreClicked)
        findViewById<RecyclerView>(ViewIds3.recyclerView).adapter = adapter
        findViewById<RecyclerView>(ViewIds3.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        findViewById<GBSwipeRefreshLayout>(ViewIds3.swipeRefreshLayout).isRefreshing = isRefreshing
    }

    override fun openRecallDetails(recallId: String, vehicleId: String) {
        startActivityForResult(RecallDetailsActivity.createIntent(this, recallId, vehicleId),
                KNOWN_RECALL_DETAIL)
    }

    override fun showError() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.recallsError, Toast.LENGTH_LONG)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed after the base class finishes its own teardown.
        presenter.dispose()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // If the activity was started without the extra, vehicleId is null and that null is passed
        // to the presenter unchanged.
        val vehicleId = intent?.extras?.getString(EXTRA_VEHICLE_ID)
        presenter.loadRecalls(vehicleId)
    }
}
