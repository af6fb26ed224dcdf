/*
 * Reads the motion-detection visibility flag from the vehicle driving settings state.
 */
package com.solbetor.mobile.garage.ui.settings

class DrivesLogsMapper : (VehiclesDrivingSettingsState) -> Boolean {
    override fun invoke(input: VehiclesDrivingSettingsState): Boolean {
        return input.isMotionDetectionVisible
    }
}
