package com.solbetor.mobile.garage.ui.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.garage.R
import javax.inject.Inject
import unnamed.DrivesDelegate

/**
 * Vehicles and driving settings. Drive recording follows the drives opt-in: turning it on opts in and explains it;
 * turning it off asks first (the win-back, with the drives feature's copy for the country), then opts out and
 * leads to the motion permission's settings; while recording, motion detection and the drives export show. The
 * parking help shows where the My Car tab has parking (not Australia or Canada, the parking feature on); the fuel
 * logs' export where there is a garage (not Australia).
 */
class VehiclesDrivingSettingsViewModel @Inject constructor(
    private val context: Context,
    private val drivesDelegate: DrivesDelegate
) {
    private val country = AppUtils().currentCountry().twoCharCode
    private val parking = country != "AU" && country != "CA" && ParkingFeature.get().isEnabled()
    private val mutableState = MutableLiveData(stateFor(drivesDelegate.isOptedIn()))
    val state: LiveData<VehiclesDrivingSettingsState> = mutableState
    val events = MutableLiveData<VehiclesDrivingSettingsEvent>()

    private fun stateFor(recording: Boolean) =
        VehiclesDrivingSettingsState(parking, parking, parking, recording, country != "AU", recording, recording)

    private fun send(event: VehiclesDrivingSettingsEvent) {
        events.value = event
    }

    fun onDriveLogsClicked() = send(VehiclesDrivingSettingsEvent.ExportDrives)
    fun onFuelLogsClicked() = send(VehiclesDrivingSettingsEvent.ExportFuelLogs)
    fun onPaymentOptionsClicked() = send(VehiclesDrivingSettingsEvent.OpenPaymentSettings)
    fun onPreviousPassesClicked() = send(VehiclesDrivingSettingsEvent.OpenPreviousPasses)
    fun onHelpClicked() = send(VehiclesDrivingSettingsEvent.OpenBrowser)
    fun onLearnMoreClicked() = send(VehiclesDrivingSettingsEvent.OpenBrowser)
    fun onMotionDetectionClicked() = send(VehiclesDrivingSettingsEvent.RequestActivityRecognition)

    /** [settingPending]: the switch was turned off on coming back from the motion settings (already opted out). */
    fun onTripTrackingChanged(isChecked: Boolean, settingPending: Boolean) {
        val recording = drivesDelegate.isOptedIn()
        when {
            isChecked && !recording -> {
                drivesDelegate.acceptOptIn()
                mutableState.value = stateFor(true)
                send(VehiclesDrivingSettingsEvent.ShowDrivesDialog)
            }
            !isChecked && recording && !settingPending -> send(winBack())
            !isChecked && recording -> turnOff()
        }
    }

    private fun winBack(): VehiclesDrivingSettingsEvent.ShowWinBack {
        val copy = DrivesFeature.get().payload.drivesOptOutModalCopy
        val body = when (country) {
            "CA" -> copy?.bodyCA
            "AU" -> copy?.bodyAU
            else -> copy?.bodyUS
        }
        fun text(value: String?, id: Int) = value?.takeIf { it.isNotBlank() } ?: context.getString(id)
        return VehiclesDrivingSettingsEvent.ShowWinBack(
            text(copy?.title, R.string.vehicles_driving_win_back_title),
            text(body, R.string.vehicles_driving_win_back_message),
            text(copy?.turnOffCta, R.string.vehicles_driving_win_back_turn_off),
            text(copy?.keepDrivingCta, R.string.vehicles_driving_win_back_keep)
        )
    }

    private fun turnOff() {
        drivesDelegate.optOut()
        mutableState.value = stateFor(false)
        send(VehiclesDrivingSettingsEvent.ShowToast)
    }

    fun winBackTurnOffDrivesClicked() {
        turnOff()
        send(VehiclesDrivingSettingsEvent.OpenActivityRecognitionSettings)
    }

    /** Keeping drives puts the switch back on. */
    fun winBackKeepDrivingClicked() {
        send(VehiclesDrivingSettingsEvent.DismissWinBack)
        mutableState.value = stateFor(drivesDelegate.isOptedIn())
    }
}
