/*
 * A filters screen that acts as the view for a FiltersPresenter: the presenter drives the UI back
 * through the FiltersView methods, such as setStationCount, showDialog, navigateAndFinish and
 * restartApp. In onCreate it hands the cash-prices section's callbacks to the presenter and
 * watches the view model's reset event. Choosing reset in the menu goes to the presenter, which
 * can open the confirmation dialog, and its positive button calls onResetFilters.
 */
package com.solbetor.mobile.station.ui.filtersv2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StationMenus
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.filtersv2.cashprices.CashPricesSectionView
import com.google.android.material.appbar.AppBarLayout

class FiltersActivity : BaseActivity(), FiltersView {
    companion object {
        fun createIntent(context: Context) = Intent(context, FiltersActivity::class.java)
    }

    lateinit var viewModel: FiltersViewModel

    /**
     * Like viewModel and intentDelegate, this must be set by the time onCreate wires the
     * callbacks, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: FiltersPresenter

    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext = "Filters"
    override val screenName = "Filters"

    /**
     * The lazy delegate builds the dialog once, on first access, and every later show or dismiss
     * reuses that instance.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(StringRes.resetFiltersDialogTitle)
            .content(StringRes.resetFiltersDialogContent)
            .positiveText(StringRes.resetFiltersDialogPositive)
            .negativeText(StringRes.resetFiltersDialogNegative)
            .onPositive { dialog, _ ->
                presenter.onResetFilters()

                // The dialog closes only after the presenter has handled the reset.
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .build()
    }

    private fun showMembershipUpSellModal() {
        intentDelegate.getMembershipUpSellIntent(this).let { startActivity(it) }
    }

    override fun onCashPriceSectionUpdate(cashPriceFilterEnabled: Boolean, pwGBFilterEnabled: Boolean) {
        // The presenter pushes both filter flags here so the section can reflect them.
        findViewById<CashPricesSectionView>(StationIds.cashPricesSectionView).applyFilters(cashPriceFilterEnabled, pwGBFilterEnabled)
    }

    override fun bindStationsButton() {
        val button: Button = findViewById(StationIds.showStationsButton)
        // Tapping the button calls presenter.onApplyFilters.
        ViewUtils.setOnClick(button, null, presenter::onApplyFilters)
    }

    /**
     * The cast throws ClassCastException if the view with this id is not an AppBarLayout.
     */
    override fun getAppBarLayout(): AppBarLayout = findViewById<View>(StationIds.appBarLayout) as AppBarLayout

    override fun getLayoutId() = StationLayouts.activityFilters

    override fun getToolbar(): Toolbar = findViewById<View>(StationIds.toolbar) as Toolbar

    override fun onBackPressed() {
        // The presenter is told before super.onBackPressed closes the screen.
        presenter.pulseRefresh()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cashPricesView: CashPricesSectionView = findViewById(StationIds.cashPricesSectionView)
        cashPricesView.setCallbacks(
            upSellCallback = ::showMembershipUpSellModal,
            cashPriceFilterCallback = presenter::setCashPriceFilter,
            pwGBFilterCallback = presenter::setPwGbFilter
        )

        // Using the activity as lifecycle owner means events arrive only while it is active, and
        // the observer is removed when it is destroyed.
        viewModel.resetPriceFiltersEvent().observe(this, refreshObserver)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StationMenus.filters, menu)

        // Returning true makes the inflated menu show.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes the reset dialog if it is still open when the activity goes away.
        dialog.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            StationIds.resetFilters -> {
                // The dialog is not shown here; the presenter decides and can call showDialog.
                presenter.onResetDialogOpened()

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Property initializers run when the activity is constructed, so this observer exists before
     * onCreate uses it.
     */
    private val refreshObserver = Observer<Boolean> {
        // Comparing with true skips both false and null values.
        if (it == true) {
            presenter.resetPriceFilters()
        }
    }

    override fun setStationCount(count: Int) {
        val button: Button = findViewById(StationIds.showStationsButton)

        // The count fills the format argument of the string, so 12 yields that string with 12 in
        // place.
        button.text = getString(StringRes.showStationsCount, count)
    }

    override fun navigateAndFinish() {
        startActivity(intentDelegate.getStationListIntent(this))
        // finish removes this screen, so back from the station list does not return to it.
        finish()
    }

    /**
     * CLEAR_TASK with NEW_TASK wipes the current task, leaving the main screen as its only
     * activity.
     */
    override fun restartApp() =
        startActivity(intentDelegate.getMainIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))

    override fun showDialog() {
        dialog.show()
    }
}
