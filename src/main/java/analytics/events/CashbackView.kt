/*
 * Logged when a cashback offer is viewed, with its rebateId.
 */
package analytics.events

data class CashbackView(
    val rebateId: String,
) : AnalyticsEvent(
    name = "cashback_view",
    parameters = mapOf("rebateId" to rebateId),
)
