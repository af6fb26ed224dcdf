/*
 * Defines the receipt_scan_failure analytics event with a single errorReason parameter.
 */
package analytics.events

data class BraleVoFailure(
    val errorReason: String
) : AnalyticsEvent(
    name = "receipt_scan_failure",
    parameters = buildMap {
        put("errorReason", errorReason)
    }
)
