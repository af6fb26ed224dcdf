package analytics.events

/**
 * Report E-Commerce actions failures
 */
data class EcomActionFailure(
    val actionAttempt: String,
    val errorMessage: String,
    val productId: String?,
) : AnalyticsEvent(
    name = "ecom_action_failure",
    mutableMapOf<String, String>().apply {
        put("actionAttempt", actionAttempt)
        put("errorMessage", errorMessage)
        /**
         * actionAttempt and errorMessage are always sent; productId only when not null.
         */
        productId?.let { put("productId", it) }
    },
)
