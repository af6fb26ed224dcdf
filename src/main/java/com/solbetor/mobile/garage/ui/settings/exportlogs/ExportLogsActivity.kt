/*
 * Shows the log export screen as a passive view driven by ExportLogsPresenter. Taps on the vehicle
 * selector, export button, edit-profile button, year buttons and the vehicle bottom sheet are
 * forwarded to the presenter. The presenter calls back into the view methods to change labels,
 * toasts, dialogs and navigation. Every click subscription goes into one CompositeDisposable that
 * is released in onDestroy. Year buttons are built at runtime and found again later only by
 * matching their text.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.VehicleBottomSheet
import com.solbetor.mobile.garage.ui.logs.fuel.add.VehicleBottomSheet.VehicleSelectionListener
import com.solbetor.mobile.garage.ui.modals.exportcomplete.ExportCompleteActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_export_logs.*
import unnamed.ActionBarTitleRes
import unnamed.ActivityCloser
import unnamed.ColorIds
import unnamed.DimenIds
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.LayoutIds3
import unnamed.StringIds2

class ExportLogsActivity : BaseActivity(), ExportLogsView, VehicleSelectionListener {

    @Inject
    lateinit var presenter: ExportLogsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Holds every click subscription, including one per year button added in addYearButton, so all
     * of them are disposed together in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built on first use and registered with this activity as its listener, so a picked vehicle
     * reaches onVehicleSelected; onDestroy clears that listener.
     */
    private val vehicleSheet by lazy {
        VehicleBottomSheet().apply {
            setListener(this@ExportLogsActivity)
        }
    }

    override fun getLayoutId() = LayoutIds3.activity_export_logs

    override val analyticsContext: String = "Garage"

    override val screenName: String = "Export_Logs"

    override fun onVehicleSelected(vehicle: Vehicle) =
        presenter.selectVehicle(vehicle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selector opens the bottom sheet rather than going through the presenter; the other
        // two buttons only notify the presenter.
        disposables.addAll(
            vehicleSelector.clicks().subscribe { showVehicleSheet() },
            exportButton.clicks().subscribe { presenter.onExportClick() },
            editProfileButton.clicks().subscribe { presenter.onAccountClick() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ends all click subscriptions so no presenter call is made from a destroyed screen.
        disposables.dispose()

        // Removes the listener set at creation, so the sheet keeps no reference back to this
        // activity.
        vehicleSheet.clearListener()
    }

    override fun setEmail(email: String?) =
        emailTextView.setText(email)

    override fun hideExportOptions() =
        exportOptions.hide()

    override fun showLoadingOverlay() =
        loadingOverlay.show()

    override fun setVehicleName(vehicleName: String) {
        vehicleSelector.value = vehicleName
    }

    override fun hideVehicleSelector() {
        vehicleLabel.hide()
        vehicleSelector.hide()
    }

    override fun hideLoadingOverlay() =
        loadingOverlay.hide()

    /**
     * All three toasts use the long duration and differ only in the message string.
     */
    override fun showErrorToast() =
        ToastFactory.INSTANCE.showToast(this, StringIds2.export_error_toast, Toast.LENGTH_LONG)

    override fun showWarningToast() =
        ToastFactory.INSTANCE.showToast(this, StringIds2.export_warning_toast, Toast.LENGTH_LONG)

    override fun showSuccessToast() =
        ToastFactory.INSTANCE.showToast(this, StringIds2.export_success_toast, Toast.LENGTH_LONG)

    /**
     * The dialog's single button only dismisses it and triggers nothing else.
     */
    override fun showExportFailedDialog() {
        val builder = MaterialDialog.Builder(this)
            .apply {
                title(StringIds2.export_failed_title)
                content(StringIds2.export_failed_message)
                positiveText(StringIds2.export_dialog_ok)
                onPositive { dialog, _ -> dialog.dismiss() }
            }
            .build()
        builder.show()
    }

    override fun showNoExportsDialog() {
        val builder = MaterialDialog.Builder(this)
            .apply {
                title(StringIds2.export_no_logs_title)
                content(StringIds2.export_no_logs_message)
                positiveText(StringIds2.export_dialog_ok)
                onPositive { dialog, _ -> dialog.dismiss() }
            }
            .build()
        builder.show()
    }

    /**
     * Uses a safe call, so the title stays unchanged when there is no action bar.
     */
    override fun setExportTitle() {
        supportActionBar?.setTitle(getString(StringIds2.export_fuel_logs_title))
    }

    override fun setSecondaryExportTitle() {
        supportActionBar?.setTitle(getString(StringIds2.export_drives_title))
    }

    override fun showVehicleSheet() {
        // Skips the show call while the sheet is already added, so repeated taps don't add the
        // same fragment instance a second time.
        if (!vehicleSheet.isAdded) {
            vehicleSheet.show(supportFragmentManager, "tag-vehicle-bottom-sheet")
        }
    }

    /**
     * Creates a fixed-size year button with right and bottom margins, styled as unselected, and
     * labelled with the plain year string (2021 becomes "2021"); selectYear and deselectYear later
     * find the button by that text.
     */
    override fun addYearButton(year: Int) {
        val params = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(DimenIds.export_year_width),
            resources.getDimensionPixelSize(DimenIds.export_year_height)
        )

        params.setMargins(
            0,
            0,
            resources.getDimensionPixelSize(DimenIds.export_year_margin),
            resources.getDimensionPixelSize(DimenIds.export_year_margin)
        )

        val textView = TextView(this).apply {
            text = year.toString()
            gravity = Gravity.CENTER
            setBackgroundResource(ActionBarTitleRes.export_year_background)
            setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.export_year_text))
            layoutParams = params
        }

        // The captured year goes to the presenter, which chooses whether to call selectYear or
        // deselectYear.
        disposables.add(
            textView.clicks().subscribe {
                presenter.toggleYear(year)
            }
        )

        yearsContainer.addView(textView)
    }

    /**
     * Checks every child and restyles each TextView whose text equals the year string; if no
     * button matches, nothing changes.
     */
    override fun selectYear(year: Int) =
        yearsContainer.children.forEach {
            if (it is TextView && it.text == year.toString()) {
                it.setBackgroundResource(ActionBarTitleRes.export_year_selected_background)
                it.setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.export_year_selected_text))
            }
        }

    /**
     * Restores the same unselected background and text color that addYearButton applied.
     */
    override fun deselectYear(year: Int) =
        yearsContainer.children.forEach {
            if (it is TextView && it.text == year.toString()) {
                it.setBackgroundResource(ActionBarTitleRes.export_year_background)
                it.setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.export_year_text))
            }
        }

    override fun showExportReadyLabel() =
        exportButton.setText(getString(StringIds2.export_ready_label))

    override fun showExportingLabel() =
        exportButton.setText(getString(StringIds2.export_exporting_label))

    override fun showExportDisabledLabel() =
        exportButton.setText(getString(StringIds2.export_disabled_label))

    override fun openAddVehicle() =
        startActivity(AddVehicleActivity.createIntent(this))

    override fun showNoVehiclesView() =
        noVehiclesView.show()

    override fun openExportDestination() =
        startActivity(intentDelegate.createExportDestinationIntent(this))

    /**
     * Opens the completion screen with the exported years and then passes this activity to
     * ActivityCloser.close.
     */
    override fun showExportComplete(years: List<Int>) {
        startActivity(ExportCompleteActivity.createIntent(this, years))
        ActivityCloser.close(this)
    }

    /**
     * Request code 513 links the member flow to the check in onActivityResult.
     */
    override fun startMemberFlow(member: WsMember) =
        startActivityForResult(intentDelegate.createMemberIntent(this, member), 513)

    fun onRetry() =
        presenter.onAddVehicleClick()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is not checked, so the email is reloaded both when the member flow
        // finishes and when it is cancelled.
        if (requestCode == 513) {
            presenter.refreshAccountEmail()
        }
    }

    companion object IntentFactory {

        /**
         * Attaches the export mode under the key "extra-export-mode", so the readers of that extra
         * must use the same key.
         */
        fun createIntent(context: Context, exportMode: ExportMode) =
            Intent(context, ExportLogsActivity::class.java).apply {
                putExtra("extra-export-mode", exportMode)
            }
    }
}
