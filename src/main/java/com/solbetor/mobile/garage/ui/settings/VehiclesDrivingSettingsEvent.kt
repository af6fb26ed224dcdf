/*
 * One-off commands for the vehicles and driving settings screen, which its view model posts
 * through a MutableLiveData. Every case is a singleton object except ShowWinBack.
 */
package com.solbetor.mobile.garage.ui.settings

/** What the vehicles and driving settings screen is asked to do once. */
sealed class VehiclesDrivingSettingsEvent {
    object Close : VehiclesDrivingSettingsEvent()
    object OpenDrivesSettings : VehiclesDrivingSettingsEvent()
    object OpenPaymentSettings : VehiclesDrivingSettingsEvent()
    object OpenPreviousPasses : VehiclesDrivingSettingsEvent()
    object ShowDrivesDialog : VehiclesDrivingSettingsEvent()
    object ExportFuelLogs : VehiclesDrivingSettingsEvent()
    object ExportDrives : VehiclesDrivingSettingsEvent()
    object RequestActivityRecognition : VehiclesDrivingSettingsEvent()
    object OpenBrowser : VehiclesDrivingSettingsEvent()
    object ShowToast : VehiclesDrivingSettingsEvent()
    object OpenActivityRecognitionSettings : VehiclesDrivingSettingsEvent()
    object DismissWinBack : VehiclesDrivingSettingsEvent()
    /**
     * Carries the win-back dialog's title, message and two button labels, each taken from the
     * drives feature copy or from a string resource when that copy is blank.
     */
    data class ShowWinBack(val title: String, val message: String, val turnOffLabel: String, val keepLabel: String) :
        VehiclesDrivingSettingsEvent()
}
