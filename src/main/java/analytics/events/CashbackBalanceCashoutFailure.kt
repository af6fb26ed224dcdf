/*
 * Builds a cashback_balance_cashout_failure event; the companion helper assembles an ordered map
 * that always holds errorReason and adds the loyalty id only when given.
 */
package analytics.events

public data class CashbackBalanceCashoutFailure(
    private val errorReason: String,
    private val alternateTenantLoyaltyId: String? = null
) : AnalyticsEvent(
    name = "cashback_balance_cashout_failure",
    parameters = parameters(
        errorReason = errorReason,
        alternateTenantLoyaltyId = alternateTenantLoyaltyId,
    )
) {

    public companion object {

        private fun parameters(
            errorReason: String,
            alternateTenantLoyaltyId: String?
        ): Map<String, String> = linkedMapOf<String, String>().apply {
            // Put first, so in the LinkedHashMap errorReason precedes the optional key.
            put("errorReason", errorReason)
            alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
        }
    }
}
