/*
 * Screen for editing a station: a tabbed view pager plus a save menu item. User actions go to a
 * StationEditPresenter, and the presenter answers through the StationEditView methods to show
 * toasts and dialogs or to close the screen. setupTabs sets the pager adapter, links the tab bar,
 * and turns page selections into per-tab presenter calls. Those subscriptions sit in a
 * CompositeDisposable that is released in onDestroy. The presenter must be assigned before any
 * menu tap, back press or page selection reaches it.
 */
package com.solbetor.mobile.station.ui.edit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.SubmissionFragment
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.station.AnimResources
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StationMenus
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.edit.amenities.AmenityList
import com.solbetor.mobile.station.ui.edit.view.StationEditTabBar
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.addTo
import unnamed.pageSelections

class StationEditActivity : BaseActivity(), StationEditView {

    companion object {
        /**
         * The station id goes under the "ARG_STATION" extra, and the receiving side must read that
         * same key.
         */
        fun createIntent(context: Context, stationId: Int): Intent {
            val intent = Intent(context, StationEditActivity::class.java)
            intent.putExtra("ARG_STATION", stationId)
            return intent
        }
    }

    override val screenName: String = "Station_Edit"
    override val analyticsContext: String = "Station_Details"

    private val disposables = CompositeDisposable()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: StationEditPresenter

    override fun getLayoutId(): Int = StationLayouts.activityStationEdit

    override fun getSimpleMessageContainerId(): Int = StationIds.simpleMessageContainer

    override fun getAnalyticsSource(): AnalyticsSource = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = getViewModel(StationEditViewModel::class.java) as StationEditViewModel
        supportActionBar?.setHomeAsUpIndicator(DrawableRes.homeIndicator)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StationMenus.stationEdit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returning true marks save as handled; any other item, home included, falls through
            // to super.
            StationIds.menuSave -> {
                presenter.onSaveClicked()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, StringRes.errorToast, Toast.LENGTH_LONG)
    }

    override fun showInfoToast() {
        ToastFactory.INSTANCE.showToast(this, StringRes.infoToast, Toast.LENGTH_LONG)
    }

    override fun closeWithError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.closeErrorToast, 3500)
        // RESULT_CANCELED is set before finishing so the caller sees the edit as cancelled.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun setupTabs(station: WsStation) {
        val pager = findViewById<ViewPager>(StationIds.viewPager)

        pager.adapter = StationEditPagerAdapter(supportFragmentManager)

        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        pager.offscreenPageLimit = 2

        // notify the presenter when a tab's page gets selected
        pager.pageSelections().toV3()
            .filter(InfoTabPredicate)
            .subscribe { presenter.onStationInfoClicked() }
            .addTo(disposables)
        // Each tab has its own subscription filtered to one position, so selecting position 1
        // reaches only onFuelClicked. A second call to setupTabs would add three more
        // subscriptions.
        pager.pageSelections().toV3()
            .filter(FuelTabPredicate)
            .subscribe { presenter.onFuelClicked() }
            .addTo(disposables)
        pager.pageSelections().toV3()
            .filter(AmenitiesTabPredicate)
            .subscribe { presenter.onAmenitiesClicked() }
            .addTo(disposables)

        val tabBar = findViewById<StationEditTabBar>(StationIds.tabBar)
        // Binds the tab bar to the same pager, looked up again by id.
        tabBar.setViewPager(findViewById(StationIds.viewPager))
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onBackPressed() {
        // Back does not close the screen by itself; closing is left to the presenter's response.
        presenter.onCloseClicked()
    }

    fun selectTab(tabIndex: Int) {
        // Indexes outside 0 to AmenityList.tabPosition are ignored. For example, if tabPosition
        // were 2, selectTab(3) would leave the pager unchanged.
        if (tabIndex >= 0
            && tabIndex <= AmenityList.tabPosition
        ) {
            val pager = findViewById<ViewPager>(StationIds.viewPager)
            pager.currentItem = tabIndex
        }
    }

    override fun showSubmissionDialog() {
        // An already shown fragment under this tag is reused. Otherwise a new one is made,
        // non-cancelable and carrying the submission message.
        var fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_SUBMISSION") as? SubmissionFragment
        if (fragment == null) {
            fragment = SubmissionFragment.newInstance()
            fragment?.isCancelable = false
            fragment?.setMessage(getString(StringRes.submissionMessage))
        }
        fragment?.show(supportFragmentManager, "FRAGMENT_SUBMISSION")
    }

    override fun hideSubmissionDialog() {
        // Finds the dialog by the same tag; nothing happens if it is absent or is not a
        // SubmissionFragment.
        val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_SUBMISSION")

        (fragment as? SubmissionFragment)?.dismiss()
    }

    /**
     * Gives outside callers the same save path as the menu item.
     */
    fun saveChanges() {
        presenter.onSaveClicked()
    }

    override fun showFinishDialog() {
        // Any dismissal, OK included, calls presenter.clearSaving through the dismiss listener; OK
        // also finishes the screen.
        AlertDialog.Builder(this)
            .setTitle(StringRes.finishDialogTitle)
            .setMessage(StringRes.finishDialogMessage)
            .setPositiveButton(StringRes.ok) { di, whichButton ->
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    di.dismiss()
                    finish()
                }
            }
            .setOnDismissListener { presenter.clearSaving() }
            .show()
    }

    override fun finish() {
        // Every finish, including the one from closeWithError and the one from the dialog, plays
        // this exit animation. It is set before super.finish runs.
        overridePendingTransition(AnimResources.finishEnter, AnimResources.finishExit)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops all page-selection subscriptions, so none calls the presenter after
        // destruction.
        disposables.dispose()
    }
}
