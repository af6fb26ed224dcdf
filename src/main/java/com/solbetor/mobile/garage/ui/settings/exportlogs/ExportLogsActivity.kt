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
import unnamed.DisposableContainer
import unnamed.LayoutIds3
import unnamed.StringIds2

/**
 * Views only forward clicks and render; the presenter decides every state change.
 */
class ExportLogsActivity : BaseActivity(), ExportLogsView, VehicleSelectionListener {

    @Inject
    lateinit var presenter: ExportLogsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    private val disposables = DisposableContainer()

    private val vehicleSheet by lazy {
        VehicleBottomSheet().apply {
            setListener(this@ExportLogsActivity)
        }
    }

    override val layoutId: Int
        get() = LayoutIds3.f

    override val analyticsContext: String = "Garage"

    override val screenName: String = "Export_Logs"

    override fun onVehicleSelected(vehicle: Vehicle) =
        presenter.onVehicleSelected(vehicle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables.addAll(
            vehicleSelector.clicks().subscribe { presenter.onVehicleSelectorClicked() },
            exportButton.clicks().subscribe { presenter.onExportClicked() },
            editProfileButton.clicks().subscribe { presenter.onEditProfileClicked() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Also disposes the click subscriptions of year buttons added later by addYearButton.
        disposables.dispose()

        // Detaches the activity from the sheet so it is not called back after destroy. If the
        // sheet was never shown, the lazy property builds it here just to clear it.
        vehicleSheet.clearListener()
    }

    override fun setEmail(email: String?) =
        emailTextView.setText(email)

    override fun hideExportOptions() =
        exportOptions.hide()

    override fun showLoadingOverlay() =
        loadingOverlay.show()

    override fun setVehicleName(vehicleName: String) =
        vehicleSelector.setValue(vehicleName)

    override fun hideVehicleSelector() {
        vehicleLabel.hide()
        vehicleSelector.hide()
    }

    override fun hideLoadingOverlay() =
        loadingOverlay.hide()

    override fun showErrorToast() =
        ToastFactory.showToast(this, StringIds2.W, Toast.LENGTH_LONG)

    override fun showWarningToast() =
        ToastFactory.showToast(this, StringIds2.Z, Toast.LENGTH_LONG)

    override fun showSuccessToast() =
        ToastFactory.showToast(this, StringIds2.R, Toast.LENGTH_LONG)

    override fun showExportFailedDialog() {
        val builder = MaterialDialog.Builder(this)
            .apply {
                J(StringIds2.V)
                g(StringIds2.U)
                F(StringIds2.n)
                B { dialog, _ -> dialog.dismiss() }
            }
            .b()
        builder.show()
    }

    override fun showNoExportsDialog() {
        val builder = MaterialDialog.Builder(this)
            .apply {
                J(StringIds2.Y)
                g(StringIds2.X)
                F(StringIds2.n)
                B { dialog, _ -> dialog.dismiss() }
            }
            .b()
        builder.show()
    }

    override fun setExportTitle() {
        supportActionBar?.x(getString(StringIds2.i1))
    }

    override fun setSecondaryExportTitle() {
        supportActionBar?.x(getString(StringIds2.j1))
    }

    override fun showVehicleSheet() {
        // Guards against adding the same fragment instance twice when the selector is tapped again
        // while the sheet is still showing.
        if (!vehicleSheet.isAdded) {
            vehicleSheet.show(supportFragmentManager, "tag-vehicle-bottom-sheet")
        }
    }

    override fun addYearButton(year: Int) {
        val params = LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(DimenIds.d),
            resources.getDimensionPixelSize(DimenIds.b)
        )

        // Right and bottom margins only, so the buttons are spaced apart without any leading gap.
        params.setMargins(
            0,
            0,
            resources.getDimensionPixelSize(DimenIds.c),
            resources.getDimensionPixelSize(DimenIds.c)
        )

        val textView = TextView(this).apply {
            text = year.toString()
            gravity = Gravity.CENTER
            setBackgroundResource(ActionBarTitleRes.n)
            setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.f))
            layoutParams = params
        }

        // Kept in the same container so each year button's subscription ends in onDestroy.
        disposables.add(
            textView.clicks().subscribe {
                presenter.onYearClicked(year)
            }
        )

        yearsContainer.addView(textView)
    }

    override fun selectYear(year: Int) =
        yearsContainer.children.forEach {
            // A button is found by its label, so years 2020 and 2021 each match only the view
            // whose text is that year. Other child types are skipped.
            if (it is TextView && it.text == year.toString()) {
                it.setBackgroundResource(ActionBarTitleRes.m)
                it.setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.h))
            }
        }

    override fun deselectYear(year: Int) =
        yearsContainer.children.forEach {
            // Restores the same background and text colour addYearButton sets, so unselected
            // buttons look like new ones. Keep both places in sync.
            if (it is TextView && it.text == year.toString()) {
                it.setBackgroundResource(ActionBarTitleRes.n)
                it.setTextColor(ContextCompat.getColor(this@ExportLogsActivity, ColorIds.f))
            }
        }

    override fun showExportReadyLabel() =
        exportButton.setText(getString(StringIds2.j))

    override fun showExportingLabel() =
        exportButton.setText(getString(StringIds2.k))

    override fun showExportDisabledLabel() =
        exportButton.setText(getString(StringIds2.l))

    override fun openAddVehicle() =
        startActivity(AddVehicleActivity.createIntent(this))

    override fun showNoVehiclesView() =
        noVehiclesView.show()

    override fun openExportDestination() =
        startActivity(intentDelegate.createExportDestinationIntent(this))

    override fun showExportComplete(years: List<Int>) {
        startActivity(ExportCompleteActivity.createIntent(this, years))
        // Closes this screen after starting the completion screen, so back does not return to a
        // finished export.
        ActivityCloser.close(this)
    }

    /**
     * Request code 513 must match the check in onActivityResult, or the member flow result is
     * never passed to the presenter.
     */
    override fun startMemberFlow(member: WsMember) =
        startActivityForResult(intentDelegate.createMemberIntent(this, member), 513)

    override fun onRetry() =
        presenter.onRetry()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the member flow result is handled; the presenter is notified whatever the
        // resultCode.
        if (requestCode == 513) {
            presenter.onMemberFlowResult()
        }
    }

    companion object IntentFactory {

        fun createIntent(context: Context, exportMode: ExportMode) =
            Intent(context, ExportLogsActivity::class.java).apply {
                putExtra("extra-export-mode", exportMode)
            }
    }
}
