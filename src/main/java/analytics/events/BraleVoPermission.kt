package analytics.events

data class BraleVoPermission(
    val permission_status: String
) : AnalyticsEvent(
    type = "receipt_scan_permission",
    payload = buildMap {
        /**
         * The payload key keeps the property's snake_case spelling exactly.
         */
        put("permission_status", permission_status)
    }
)
