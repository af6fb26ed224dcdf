/*
 * Reads the export-drives visibility flag from the vehicle driving settings state.
 */
package com.solbetor.mobile.garage.ui.settings

class PaymentOptionsMapper : (VehiclesDrivingSettingsState) -> Boolean {
    override fun invoke(input: VehiclesDrivingSettingsState): Boolean {
        return input.isExportDrivesVisible
    }
}
