package unnamed

import com.solbetor.mobile.common.entities.EmergencyStatusReportType

/** The emergency statuses a member reported for a station of a state: each report type with its value. */
class EmergencyStatusDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val state: String,
    val statuses: Map<EmergencyStatusReportType, String>,
) : DetailedAnalyticsEvent("Emergency_Status_Details", analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap()
        map["State"] = state
        statuses.forEach { (type, value) -> map[type.name] = value }
        return map
    }
}
