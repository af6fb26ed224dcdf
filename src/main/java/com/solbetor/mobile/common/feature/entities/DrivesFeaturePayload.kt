/*
 * Drives settings read from JSON: enabled SDK names, a limit on unregistered drives, optional
 * incentive amounts and optional modal copy stored under opt_out.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DrivesFeaturePayload(
    @SerializedName("enabled_sdks") var enabledSdks: List<String>,
    @SerializedName("max_unregistered_drives") var maxUnregisteredDrives: Int,
    @SerializedName("drives_incentive") var drivesIncentive: DrivesIncentivePayload?,
    @SerializedName("opt_out") var drivesOptOutModalCopy: DrivesWinBackModalPayload?
)
