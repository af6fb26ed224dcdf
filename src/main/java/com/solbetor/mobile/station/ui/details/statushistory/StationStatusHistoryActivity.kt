/*
 * Shows a station's emergency status history as tabbed pages. The binding is inflated in
 * onPreCreate, and onCreate then reads the station from the intent extras, passes it to a view
 * model and sets the content view. The presenter drives the screen through the progress,
 * error-toast and showEmergencyStatuses callbacks; that last one builds the pager adapter and
 * links the tabs. Editing is started with request code 520. When the edit screen answers 100, the
 * presenter refreshes and finish later passes 100 back to this screen's caller.
 */
package com.solbetor.mobile.station.ui.details.statushistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.ActivityStationStatusHistoryBinding
import unnamed.StatusHistoryAllFragment
import unnamed.StatusHistoryAmenityFragment
import unnamed.StatusHistoryUserFragment

class StationStatusHistoryActivity : BaseActivity(), StationStatusHistoryView {

    /**
     * Set only after the editor returns result 100; finish reads it to choose the result code.
     */
    private var refreshRequested: Boolean = false

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var presenter: StationStatusHistoryPresenter

    private lateinit var binding: ActivityStationStatusHistoryBinding

    override val analyticsContext: String = "Station_Status_History"

    override val screenName: String = "Station_Status_History"

    override fun showErrorToast() {
        // The 3500 passed here is the toast duration handed to ToastFactory.
        ToastFactory.INSTANCE.showToast(applicationContext, getString(StringRes.error_message), 3500)
    }

    override fun showProgress() {
        ViewUtils.show(binding.progressBar)
    }

    override fun hideProgress() {
        ViewUtils.hide(binding.progressBar)
    }

    fun launchEditor() {
        // Nothing is launched when the station extra is missing; inside the block the second
        // lookup reads the same extra, so the non-null assertion holds.
        extras.getParcelable<WsStation>(EXTRA_STATION)?.let {
            val intent = intentDelegate.getEditStationIntent(
                this,
                extras.getParcelable<WsStation>(EXTRA_STATION)!!.info.country,
                it
            )
            // The request code 520 must match the check in onActivityResult for a refresh to
            // happen.
            startActivityForResult(intent, 520)
        }
    }

    fun setupTabs(viewPager: ViewPager?) {
        binding.tabLayout.setupWithViewPager(viewPager)
    }

    override fun finish() {
        // 100 tells the caller that the statuses were refreshed
        if (refreshRequested) {
            setResult(100)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        super.finish()
    }

    override fun getAppBarLayout(): AppBarLayout {
        return binding.appBarLayout
    }

    override fun getLayoutId(): Int {
        return StationLayouts.activity_station_status_history
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: other requests, or an editor that closes without result 100,
        // leave the data and the flag unchanged.
        if (requestCode == 520 && resultCode == 100) {
            presenter.refresh()
            refreshRequested = true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a station the screen cancels and calls finish, but execution continues, so
        // setContentView below still runs.
        val station = extras.getParcelable<WsStation>(EXTRA_STATION)
        if (station != null) {
            val vm = getViewModel(StationStatusHistoryViewModel::class.java) as StationStatusHistoryViewModel
            vm.initialize(station)
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // The binding comes from onPreCreate, so this relies on that hook having run before this
        // point.
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()

        // Drops the adapter and unlinks the tab layout so the pager and tabs no longer reference
        // each other's pages.
        binding.viewPager.adapter = null
        setupTabs(null)
    }

    override fun onPreCreate(extras: Bundle?, savedInstanceState: Bundle?) {
        super.onPreCreate(extras, savedInstanceState)
        binding = ActivityStationStatusHistoryBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showEmergencyStatuses(emergencyStatuses: EmergencyStatuses, includeUserReports: Boolean) {
        // A new adapter replaces the old one on each call; with this behaviour flag only the
        // visible page's fragment is resumed.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                // With includeUserReports false the count is 2, so only positions 0 and 1 (the all
                // and user pages) exist and the amenity page is never created.
                return if (includeUserReports) 3 else 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> getString(StringRes.tab_all)
                    1 -> getString(StringRes.tab_user)
                    2 -> getString(StringRes.tab_amenity)
                    else -> null
                }
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> StatusHistoryAllFragment.newInstance()
                    1 -> StatusHistoryUserFragment.newInstance()
                    2 -> StatusHistoryAmenityFragment.newInstance()
                    else -> StatusHistoryAllFragment.newInstance()
                }
            }
        }

        setupTabs(binding.viewPager)
    }

    companion object {
        private const val EXTRA_STATION = "extra-station"

        /**
         * Stores the station under EXTRA_STATION, the key that onCreate and launchEditor read
         * back.
         */
        fun createIntent(context: Context, station: WsStation): Intent {
            return Intent(context, StationStatusHistoryActivity::class.java).apply {
                putExtra(EXTRA_STATION, station)

            }
        }
    }
}
