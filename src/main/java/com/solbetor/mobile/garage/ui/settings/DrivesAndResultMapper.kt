/*
 * Maps the settings state to a pair: whether the drives section is visible and whether payment
 * options are visible.
 */
package com.solbetor.mobile.garage.ui.settings

class DrivesAndResultMapper : (VehiclesDrivingSettingsState) -> Pair<Boolean, Boolean> {
    override fun invoke(input: VehiclesDrivingSettingsState): Pair<Boolean, Boolean> {
        return Pair(input.isDrivesSectionVisible, input.isPaymentOptionsVisible)
    }
}
