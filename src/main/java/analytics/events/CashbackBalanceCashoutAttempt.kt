/*
 * Builds a cashback_balance_cashout_attempt event whose parameter map is computed by a companion
 * helper as the superclass constructor argument.
 */
package analytics.events

public data class CashbackBalanceCashoutAttempt(
    private val alternateTenantLoyaltyId: String? = null
) : AnalyticsEvent(
    name = "cashback_balance_cashout_attempt",
    parameters = parameters(
        alternateTenantLoyaltyId = alternateTenantLoyaltyId
    )
) {

    public companion object {

        private fun parameters(
            alternateTenantLoyaltyId: String?
        ): Map<String, String> = linkedMapOf<String, String>().apply {
            // A null id leaves the map empty, so the event carries no parameters at all rather
            // than a null entry.
            alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
        }
    }
}
