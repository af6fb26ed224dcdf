/*
 * Builds a deal_details_view event; the companion helper always records dealId and adds
 * alternateTenantLoyaltyId and flagType only when non-null, in that insertion order.
 */
package analytics.events

public data class DealDetailsView(
    private val dealId: String,
    private val alternateTenantLoyaltyId: String? = null,
    private val flagType: String? = null
) : AnalyticsEvent(
    name = "deal_details_view",
    parameters = parameters(
        dealId = dealId,
        alternateTenantLoyaltyId = alternateTenantLoyaltyId,
        flagType = flagType
    )
) {

    public companion object {

        private fun parameters(
            dealId: String,
            alternateTenantLoyaltyId: String?,
            flagType: String?
        ): Map<String, String> = linkedMapOf<String, String>().apply {
            put("dealId", dealId)
            // For example, DealDetailsView("42", flagType = "x") yields {dealId=42, flagType=x}
            // with no loyalty key.
            alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
            flagType?.let { put("flagType", it) }
        }
    }
}
