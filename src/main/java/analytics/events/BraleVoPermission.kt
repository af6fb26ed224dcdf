/*
 * Defines the receipt_scan_permission event; permission_status is sent under that same key.
 */
package analytics.events

data class BraleVoPermission(
    val permission_status: String
) : AnalyticsEvent(
    name = "receipt_scan_permission",
    parameters = buildMap {
        put("permission_status", permission_status)
    }
)
