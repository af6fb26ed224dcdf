package com.solbetor.mobile.garage.ui.settings

/** What the vehicles and driving settings show; the mappers pick one flag each for the screen's rows. */
data class VehiclesDrivingSettingsState(
    /** The parking help section (title, payment options, previous passes, help). */
    val isDrivesSectionVisible: Boolean,
    val isPaymentOptionsVisible: Boolean,
    val isPreviousPassesVisible: Boolean,
    val isTripTrackingOn: Boolean,
    /** The fuel logs' title and export row. */
    val isExportVisible: Boolean,
    val isExportDrivesVisible: Boolean,
    val isMotionDetectionVisible: Boolean
)
