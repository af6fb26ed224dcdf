/*
 * Maps the settings state to a pair: whether the drives section is visible and whether previous
 * passes are visible.
 */
package com.solbetor.mobile.garage.ui.settings

class DrivesAndTripMapper : (VehiclesDrivingSettingsState) -> Pair<Boolean, Boolean> {
    override fun invoke(input: VehiclesDrivingSettingsState): Pair<Boolean, Boolean> {
        return Pair(input.isDrivesSectionVisible, input.isPreviousPassesVisible)
    }
}
