/*
 * Shows the find-gas settings screen, sends the user's actions to FindGasSettingsViewModel, and
 * renders what the view model sends back. A click on any of the three setting rows becomes a
 * subscription held in disposablesBag, and each subscription calls one view-model setter. The view
 * model answers through stateLiveData. An error shows a toast, an alert opens a link in the
 * browser, and a distance-dialog state shows the unit picker. The label picked in that dialog goes
 * back to the view model. The separate distanceUnit stream updates the text shown for the distance
 * row.
 */
package com.solbetor.mobile.profile.settings.findgas

import android.content.Context
import android.content.Intent
import androidx.lifecycle.distinctUntilChanged
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.ProfileStringIds
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_find_gas_settings.*
import dagger.Lazy

class FindGasSettingsActivity : BaseActivity() {
    @Inject
    lateinit var lazyViewModel: Lazy<FindGasSettingsViewModel>
    /**
     * Resolved from the injected Dagger Lazy on first access. That access happens in
     * onInitializeViews, when stateLiveData is observed, so injection must already be done by
     * then.
     */
    private val viewModel by lazy { lazyViewModel.get() }

    override val analyticsContext = "Settings"
    override val screenName = "Find_Gas_Setting"
    override fun getLayoutId() = LayoutRes.activity_find_gas_settings

    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.title = getString(ProfileStringIds.find_gas_settings_title)
        // The three click subscriptions are collected in disposablesBag rather than kept in
        // fields, so they can be released together.
        with(disposablesBag) {
            val clearHistoryDisposable = clearSearchHistoryRow.createClickObservable().subscribe {
                viewModel.setClearSearchHistorySettings()
            }
            val distanceUnitDisposable = distanceUnitRow.createClickObservable().subscribe {
                viewModel.setDistanceUnitSetting()
            }
            val suggestDisposable = suggestStationRow.createClickObservable().subscribe {
                viewModel.setSuggestStationSetting()
            }
            this.addAll(clearHistoryDisposable, distanceUnitDisposable, suggestDisposable)
        }
        // The when has no else branch, so any other state value is ignored, and no data is read
        // from a DistanceDialogState.
        viewModel.stateLiveData.observe(this, { state ->
            when (state) {
                FindGasSettingsState.ErrorState -> showToast()
                FindGasSettingsState.AlertState -> showMessage()
                is FindGasSettingsState.DistanceDialogState -> showDistanceDialog()
            }
        })
        // distinctUntilChanged drops a value equal to the previous one, so sending the same unit
        // again does not rewrite the label. A null value is skipped and leaves the previous text
        // in place.
        viewModel.distanceUnit.distinctUntilChanged().observe(this, { selectedUnit ->
            if (selectedUnit != null) {
                selectedDistanceUnitText.text = selectedUnit
            }
        })
    }

    private fun showToast() {
        ToastFactory.INSTANCE.showToast(this, ProfileStringIds.find_gas_settings_toast, 3500)
    }

    private fun showMessage() {
        BrowserUtils.openUrl(this, getString(ProfileStringIds.find_gas_settings_link))
    }

    private fun showDistanceDialog() {
        // The labels are listed in the same order as the DistanceType constants: automatic, then
        // miles, then kilometers.
        val distanceUnitNames = listOf(getString(ProfileStringIds.distance_unit_automatic), getString(ProfileStringIds.distance_unit_miles), getString(ProfileStringIds.distance_unit_kilometers))
        MaterialDialog.Builder(this).apply {
            title(getString(ProfileStringIds.distance_unit_dialog_title))
            items(distanceUnitNames)
            // The callback passes the displayed text of the tapped item, not its position, to the
            // view model. The Cancel button has no callback of its own.
            itemsCallback { _, _, _, value -> viewModel.onDistanceOptionSelected(value) }
            negativeText(getString(ProfileStringIds.cancel))
        }.build().show()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FindGasSettingsActivity::class.java)
        }
    }
}
