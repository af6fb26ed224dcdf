/*
 * Screen where a user sets a station's emergency status for power, gas and, when offered, diesel.
 * The injected presenter decides which rows appear and calls back through the view methods. Those
 * methods add EmergencyFeatureSelectionRow children to amenities_container, and each row reports
 * selector changes to presenter::selectorClicked. Submit and close clicks are throttled and passed
 * to the presenter, which ends the screen through finishWithSuccess or finishCancelled. In
 * onDestroy, rows implementing Destroyable are released and then the click subscriptions are
 * disposed.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.toClickEvents
import com.solbetor.mobile.station.AnimResources
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_station_emergency.*
import unnamed.AnalyticsSource
import unnamed.addTo
import com.solbetor.mobile.common.utils.clicks

class EditStationEmergencyActivity : BaseActivity(), EditStationEmergencyView {

    companion object {
        /**
         * Builds the launch intent with the station under ARG_STATION and the country under
         * COUNTRY, so anything reading these extras must use the same keys.
         */
        fun createIntent(context: Context, country: String, station: WsStation): Intent {
            return Intent(context, EditStationEmergencyActivity::class.java).apply {
                putExtra("COUNTRY", country)
                putExtra("ARG_STATION", station)
            }
        }
    }

    /**
     * Must be injected before a row is added or a click is handled, because reading an unset
     * lateinit property throws.
     */
    @Inject lateinit var presenter: EditStationEmergencyPresenter

    private val disposables = CompositeDisposable()

    override val analyticsContext: String
        get() = "Station_Edit_Emergency"

    override fun getLayoutId(): Int {
        return StationLayouts.activity_edit_station_emergency
    }

    override val screenName: String
        get() = "Station_Edit_Emergency"

    override fun getSimpleMessageContainerId(): Int {
        return StationIds.simple_messaging_container
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        return this
    }

    override fun showNetworkError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.network_error, Toast.LENGTH_LONG)
    }

    override fun showGasRow() {
        addFeatureRow(
                getString(StringRes.emergency_card_fuel_row_text),
                ContextCompat.getDrawable(this, DrawableRes.ic_emergency_gas),
                EmergencyStatusReportType.HAS_GAS
        )
    }

    override fun showDieselRow() {
        addFeatureRow(
                getString(StringRes.emergency_card_diesel_text),
                ContextCompat.getDrawable(this, DrawableRes.ic_emergency_diesel),
                EmergencyStatusReportType.HAS_DIESEL
        )
    }

    override fun showPowerRow() {
        addFeatureRow(
                getString(StringRes.emergency_card_power_text),
                ContextCompat.getDrawable(this, DrawableRes.ic_emergency_power),
                EmergencyStatusReportType.HAS_POWER
        )
    }

    override fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showNoChangesError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.emergency_status_no_changes, Toast.LENGTH_LONG)
    }

    override fun finishWithSuccess() {
        // Reports result code 100 rather than RESULT_OK, so a caller has to compare against that
        // number; the close animation is applied after finishing.
        setResult(100)
        super.finish()
        overridePendingTransition(AnimResources.close_enter, AnimResources.close_exit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishCancelled()
    }

    override fun updateSelectorValue(reportType: EmergencyStatusReportType, value: StationEditSelectorValue) {
        // Rows are scanned in order and only the first row with the given report type is updated;
        // if none matches, for example diesel when that row was never added, nothing changes.
        for (i in 0 until amenities_container.childCount) {
            val view = amenities_container.getChildAt(i)
            if (view is EmergencyFeatureSelectionRow && view.reportType == reportType) {
                view.setSelectorValue(value)
                return
            }
        }
    }

    override fun showForm() {
        // Shows the progress bar and hides the edit form; the presenter calls this when the save
        // subscription starts.
        ViewUtils.show(progress_bar)
        ViewUtils.hide(edit_station_root)
    }

    override fun showSaveError() {
        ToastFactory.INSTANCE.showToast(this, StringRes.emergency_status_save_error, Toast.LENGTH_LONG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // throttleFirst lets the first click through and drops further clicks within 300 ms, so a
        // double tap does not start two submits.
        submitButton.clicks().toClickEvents()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onSubmitClicked()
                }
                .addTo(disposables)

        closeButton.clicks().toClickEvents()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onCloseClicked()
                }
                .addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only children implementing Destroyable are notified.
        for (i in 0 until amenities_container.childCount) {
            val view = amenities_container.getChildAt(i)
            if (view is Destroyable) {
                view.onDestroy()
            }
        }
        disposables.dispose()
    }

    private fun addFeatureRow(featureName: String, icon: Drawable?, reportType: EmergencyStatusReportType) {
        // Rows appear in the order the presenter asks for them, and each is tagged with its report
        // type so updateSelectorValue can find it again.
        val row = EmergencyFeatureSelectionRow(this)
        row.bind(reportType, featureName, icon)
        row.setSelectorListener(presenter::selectorClicked)
        amenities_container.addView(row)
    }
}
