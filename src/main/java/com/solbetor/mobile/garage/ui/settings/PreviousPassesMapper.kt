/*
 * Reads the general export visibility flag from the vehicle driving settings state.
 */
package com.solbetor.mobile.garage.ui.settings

class PreviousPassesMapper : (VehiclesDrivingSettingsState) -> Boolean {
    override fun invoke(input: VehiclesDrivingSettingsState): Boolean {
        return input.isExportVisible
    }
}
