/*
 * Builds the "cashback_email_save_attempt" event; with no ID given, its parameter map is empty.
 */
package analytics.events

data class CashbackEmailSaveAttempt(
    val alternateTenantLoyaltyId: String? = null,
) : AnalyticsEvent(
    name = "cashback_email_save_attempt",
    parameters = buildMap {
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
    }
)
