package com.solbetor.mobile.common.feature

import com.google.gson.annotations.SerializedName

/** The "drives_optin_session" thresholds: sessions and days before the drives disclaimer and tab badge show. */
data class OptInSessionPayload(
    @SerializedName("drives_disclaimer_session_count") val disclaimerSessionCount: Int,
    @SerializedName("drives_tab_badge_session_count") val tabBadgeSessionCount: Int,
    @SerializedName("drives_disclaimer_days_count") val disclaimerDaysCount: Int,
    @SerializedName("drives_tab_badge_days_count") val tabBadgeDaysCount: Int,
) {
    /** When the drives tab's one-time badge may show. */
    val tabBadge get() = DrivesSessionThreshold(tabBadgeSessionCount, tabBadgeDaysCount)

    /** When the drives disclaimer (the trips prompt) may show. */
    val disclaimer get() = DrivesSessionThreshold(disclaimerSessionCount, disclaimerDaysCount)
}

/** Launches and days since the first launch before something shows. */
data class DrivesSessionThreshold(val sessions: Int, val days: Int)
