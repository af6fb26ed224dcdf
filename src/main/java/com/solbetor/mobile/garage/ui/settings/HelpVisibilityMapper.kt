/*
 * Reads the drives-section visibility flag from the vehicle driving settings state.
 */
package com.solbetor.mobile.garage.ui.settings

class HelpVisibilityMapper : (VehiclesDrivingSettingsState) -> Boolean {
    override fun invoke(input: VehiclesDrivingSettingsState): Boolean {
        return input.isDrivesSectionVisible
    }
}
