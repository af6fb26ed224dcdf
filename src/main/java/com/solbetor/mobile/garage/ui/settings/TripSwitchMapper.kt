/*
 * Reads whether trip tracking is on from the vehicle driving settings state.
 */
package com.solbetor.mobile.garage.ui.settings

class TripSwitchMapper : (VehiclesDrivingSettingsState) -> Boolean {
    override fun invoke(input: VehiclesDrivingSettingsState): Boolean {
        return input.isTripTrackingOn
    }
}
