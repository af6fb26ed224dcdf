/*
 * Detail-free analytics event: it declares no fields, overrides nothing, and only passes
 * EVENT_NAME and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SafeDrivingPermissionsUpgradePromptEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Safe_Driving_Permissions_Upgrade_Prompt"
    }
}
