package analytics.events

data class BraleVoFailure(
    val errorReason: String
) : AnalyticsEvent(
    type = "receipt_scan_failure",
    payload = buildMap {
        /**
         * errorReason is the only key and is always present.
         */
        put("errorReason", errorReason)
    }
)
