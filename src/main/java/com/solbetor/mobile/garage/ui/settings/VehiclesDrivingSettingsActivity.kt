/*
 * Runs the vehicle driving settings screen: row clicks and the trip-tracking switch call into the
 * view model, mapped slices of its state LiveData show or hide rows, and its events LiveData
 * becomes navigation, toasts and a win-back dialog. setupRows looks views up with findViewById
 * right after super.onCreate, so it depends on the layout being in place by then. onActivityResult
 * and the switch listener share drivesSettingPending to flag the first switch change after the
 * request-code-15552 screen returns OK. onResume looks up the win-back dialog again so its buttons
 * stay bound to this instance's view model.
 */
package com.solbetor.mobile.garage.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.FragmentDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.ColorIds
import unnamed.DrivesDelegate
import unnamed.LayoutIds
import dagger.Lazy
import unnamed.StringIds
import unnamed.ViewIds
import unnamed.WinBackDialog

class VehiclesDrivingSettingsActivity : BaseActivity() {
    /**
     * Builds the intents for the screens opened from view model events.
     */
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var drivesDelegate: DrivesDelegate

    /**
     * Creates the win-back dialog shown for ShowWinBack events.
     */
    @Inject
    lateinit var fragmentDelegate: FragmentDelegate

    /**
     * Resolved only through the lazy viewModel property below.
     */
    @Inject
    lateinit var viewModelLazy: Lazy<VehiclesDrivingSettingsViewModel>

    /**
     * Current win-back dialog, kept so later events can dismiss it; null when none has been
     * created or found, or when the created fragment is not a WinBackDialog.
     */
    private var winBackDialog: WinBackDialog? = null
    /**
     * Resolved once, on first use; the first eager use is observeState in onCreate, while click
     * lambdas reach it only when they run.
     */
    private val viewModel: VehiclesDrivingSettingsViewModel by lazy {
        viewModelLazy.get()
    }
    // Set when the switch is turned off after returning from the request code 15552 screen
    private var drivesSettingPending: Boolean = false

    override fun getLayoutId(): Int = LayoutIds.activity_vehicles_driving_settings

    override val analyticsContext: String
        get() = "Settings_Vehicle_Driving"

    override val screenName: String
        get() = "Settings_Vehicle_Driving"

    companion object {
        /**
         * Plain explicit intent with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VehiclesDrivingSettingsActivity::class.java)
        }
    }

    private fun observeEvents() {
        // Each event triggers exactly one action; the events carry no data except ShowWinBack.
        viewModel.events.observe(this, Observer {
            when (it) {
                VehiclesDrivingSettingsEvent.Close -> finish()
                VehiclesDrivingSettingsEvent.OpenDrivesSettings -> startActivity(intentDelegate.drivesSettingsIntent(this))
                VehiclesDrivingSettingsEvent.OpenPaymentSettings -> startActivity(intentDelegate.paymentOptionsIntent(this))
                VehiclesDrivingSettingsEvent.OpenPreviousPasses -> startActivity(intentDelegate.previousPassesIntent(this))
                VehiclesDrivingSettingsEvent.ShowDrivesDialog -> startActivity(intentDelegate.dialogIntent(this, getString(StringIds.vehicles_driving_drives_dialog_title), getString(StringIds.vehicles_driving_drives_dialog_message), true, false))
                VehiclesDrivingSettingsEvent.ExportFuelLogs -> startActivity(ExportLogsActivity.createIntent(this, ExportMode.FUEL_LOGS))
                VehiclesDrivingSettingsEvent.ExportDrives -> startActivity(ExportLogsActivity.createIntent(this, ExportMode.DRIVES))
                VehiclesDrivingSettingsEvent.RequestActivityRecognition -> SettingsNavigator.openSettingsSection(this, "ACTIVITY_RECOGNITION")
                VehiclesDrivingSettingsEvent.OpenBrowser -> BrowserUtils.openUrl(this, getString(StringIds.vehicles_driving_help_url))
                VehiclesDrivingSettingsEvent.ShowToast -> ToastFactory.INSTANCE.showToast(this, getString(StringIds.vehicles_driving_drives_off), 3500)
                VehiclesDrivingSettingsEvent.OpenActivityRecognitionSettings -> {
                    // The dialog is closed first so it is not still showing when the user returns;
                    // the result comes back through onActivityResult under request code 15552.
                    winBackDialog?.dismiss()
                    startActivityForResult(intentDelegate.activityRecognitionIntent(this), 15552)
                }
                VehiclesDrivingSettingsEvent.DismissWinBack -> winBackDialog?.dismiss()
                is VehiclesDrivingSettingsEvent.ShowWinBack -> {
                    // The safe cast yields null if the delegate returns another fragment type,
                    // leaving winBackDialog null and showing nothing.
                    winBackDialog = (fragmentDelegate.createWinBackDialog(
                        supportFragmentManager,
                        "winBackTag",
                        it.title,
                        it.message,
                        it.turnOffLabel,
                        it.keepLabel
                    ) as? WinBackDialog)?.apply {
                        // The dialog's two choices go straight back to the view model as method
                        // references.
                        setListeners(
                            viewModel::winBackTurnOffDrivesClicked,
                            viewModel::winBackKeepDrivingClicked
                        )
                        // Shows it only if this instance is not already attached, so an already
                        // added dialog is not added a second time.
                        if (!isAdded) {
                            show(supportFragmentManager, "winBackTag")
                        }
                    }
                }
            }
        })
    }

    private fun setupRows() {
        // Drops earlier click subscriptions so a repeated setupRows call does not dispatch each
        // click twice.
        disposablesBag.clear()
        // The clicks calls register their subscriptions in disposablesBag as they run.
        listOf(
            findViewById<TextView>(ViewIds.exportDrivesLogsRow).clicks(disposablesBag) { viewModel.onDriveLogsClicked() },
            findViewById<TextView>(ViewIds.exportFuelLogsRow).clicks(disposablesBag) { viewModel.onFuelLogsClicked() },
            findViewById<TextView>(ViewIds.paymentOptionsRow).clicks(disposablesBag) { viewModel.onPaymentOptionsClicked() },
            findViewById<TextView>(ViewIds.previousParkingPassesRow).clicks(disposablesBag) { viewModel.onPreviousPassesClicked() },
            findViewById<TextView>(ViewIds.helpRow).clicks(disposablesBag) { viewModel.onHelpClicked() },
            findViewById<LinearLayout>(ViewIds.motionDetectionLayout).clicks(disposablesBag) { viewModel.onMotionDetectionClicked() }
        )
        // The listener also fires when isChecked is changed in code, from the state observer or
        // from onActivityResult, so those changes reach onTripTrackingChanged too. Example: after
        // an OK result with the switch on, pending becomes true and the switch is unchecked,
        // giving onTripTrackingChanged(false, true), then pending resets. If the switch was
        // already off, no change fires and pending stays true until the next toggle.
        findViewById<Switch>(ViewIds.tripTrackingSwitch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.onTripTrackingChanged(isChecked, drivesSettingPending)
            // Clears the flag after one use, so only the first change after the result is reported
            // as pending.
            drivesSettingPending.let {
                if (it) {
                    drivesSettingPending = false
                }
            }
        }

        // If the label is absent, link setup is skipped. The link is drawn in the link colour,
        // without underline or bold, and its clicks go to onLearnMoreClicked. build is called
        // last, after the link is added.
        findViewById<TextView>(ViewIds.learnMoreLabel)?.let { ClickableSpanController.forTextView(it) }?.let {
            it.addLink(ClickableLink(getString(StringIds.vehicles_driving_learn_more)).apply {
                setColor(ContextCompat.getColor(this@VehiclesDrivingSettingsActivity, ColorIds.linkColor))
                setUnderlined(false)
                setBold(false)
                setLearnMoreListener(object : ClickableLink.LearnMoreListener {
                    override fun onLearnMore(link: String) {
                        viewModel.onLearnMoreClicked()
                    }
                })
            })
            it.build()
        }
    }

    private fun observeState() {
        // Each observer watches one mapped slice; distinctUntilChanged re-runs it only when that
        // slice changes.
        viewModel.state.map(DrivesLogsMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { visible ->
                    when (visible) {
                        true -> findViewById<LinearLayout>(ViewIds.motionDetectionLayout).show()
                        false -> findViewById<LinearLayout>(ViewIds.motionDetectionLayout).hide()
                    }
                }
            })
        // A true value shows the payment and previous-passes rows unconditionally; the two pair
        // observers below then hide either row if its own flag is false.
        viewModel.state.map(HelpVisibilityMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { visible ->
                    when (visible) {
                        true -> {
                            findViewById<TextView>(ViewIds.helpTitle).show()
                            findViewById<TextView>(ViewIds.paymentOptionsRow).show()
                            findViewById<TextView>(ViewIds.previousParkingPassesRow).show()
                            findViewById<TextView>(ViewIds.helpRow).show()
                        }
                        false -> {
                            findViewById<TextView>(ViewIds.helpTitle).hide()
                            findViewById<TextView>(ViewIds.paymentOptionsRow).hide()
                            findViewById<TextView>(ViewIds.previousParkingPassesRow).hide()
                            findViewById<TextView>(ViewIds.helpRow).hide()
                        }
                    }
                }
            })
        viewModel.state.map(PreviousPassesMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { visible ->
                    when (visible) {
                        true -> {
                            findViewById<TextView>(ViewIds.fuelLogsTitle).show()
                            findViewById<TextView>(ViewIds.exportFuelLogsRow).show()
                        }
                        false -> {
                            findViewById<TextView>(ViewIds.fuelLogsTitle).hide()
                            findViewById<TextView>(ViewIds.exportFuelLogsRow).hide()
                        }
                    }
                }
            })
        // The pair includes the drives flag so a drives change re-runs this observer. Example:
        // drives false to true with payment false changes the pair from (false,false) to
        // (true,false), so the help observer registered above shows the row and this one hides it
        // again. With drives false nothing happens here, and the help observer keeps the row
        // hidden.
        viewModel.state.map(DrivesAndResultMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { (drivesVisible, paymentVisible) ->
                    if (drivesVisible) {
                        if (paymentVisible) {
                            findViewById<TextView>(ViewIds.paymentOptionsRow).show()
                        } else {
                            findViewById<TextView>(ViewIds.paymentOptionsRow).hide()
                        }
                    }
                }
            })
        // Same pattern as above for the previous-passes row, driven by the previous-passes flag.
        viewModel.state.map(DrivesAndTripMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { (drivesVisible, resultVisible) ->
                    if (drivesVisible) {
                        if (resultVisible) {
                            findViewById<TextView>(ViewIds.previousParkingPassesRow).show()
                        } else {
                            findViewById<TextView>(ViewIds.previousParkingPassesRow).hide()
                        }
                    }
                }
            })
        viewModel.state.map(PaymentOptionsMapper())
            .distinctUntilChanged().observe(this, Observer {
                it?.let { paymentVisible ->
                    when (paymentVisible) {
                        true -> findViewById<TextView>(ViewIds.exportDrivesLogsRow).show()
                        false -> findViewById<TextView>(ViewIds.exportDrivesLogsRow).hide()
                    }
                }
            })
        // Without distinctUntilChanged, every state emission sets isChecked. Setting the value the
        // switch already has fires no listener, but a different value triggers
        // onTripTrackingChanged with the state's value.
        viewModel.state.map(TripSwitchMapper())
            .observe(this, Observer {
                it?.let { isOn ->
                    if (isOn) {
                        findViewById<Switch>(ViewIds.tripTrackingSwitch).isChecked = true
                    } else if (!isOn) {
                        findViewById<Switch>(ViewIds.tripTrackingSwitch).isChecked = false
                    }
                }
            })
    }

    private fun restoreWinBackDialog() {
        // The reference from the previous activity instance is gone after recreation, so the
        // fragment is found again by the tag used when showing it and rebound to the current view
        // model; with no such fragment, winBackDialog becomes null.
        winBackDialog = (supportFragmentManager.findFragmentByTag("winBackTag") as? WinBackDialog)?.apply {
            setListeners(viewModel::winBackTurnOffDrivesClicked, viewModel::winBackKeepDrivingClicked)
        }
    }

    /**
     * Close events end here; ActivityCloser is told only after the base finish has run.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.onActivityFinish(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the OK result of the screen opened for OpenActivityRecognitionSettings.
        // The pending flag is set before unchecking so the switch listener sees true.
        if (requestCode == 15552 && resultCode == RESULT_OK) {
            drivesSettingPending = true
            findViewById<Switch>(ViewIds.tripTrackingSwitch)?.isChecked = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityCloser is notified before the base onCreate runs.
        ActivityCloser.onActivityCreate(this)
        super.onCreate(savedInstanceState)
        // The switch listener is registered before observeState, so the first state that changes
        // the switch is passed to onTripTrackingChanged with pending false.
        setupRows()
        observeState()
        observeEvents()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.title = getString(StringIds.vehicles_driving_title)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a dialog restored by the fragment manager gets its listeners
        // back before the user can tap it.
        restoreWinBackDialog()
    }
}
