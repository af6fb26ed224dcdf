/*
 * Builds a deal_tap event; the companion helper always includes dealId and adds the two optional
 * values only when they are non-null.
 */
package analytics.events

public data class DealTap(
    private val dealId: String,
    private val alternateTenantLoyaltyId: String? = null,
    private val flagType: String?= null
) : AnalyticsEvent(
    name = "deal_tap",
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
            // With both optionals left at their null defaults, DealTap("7") produces just
            // {dealId=7}.
            alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
            flagType?.let { put("flagType", it) }
        }
    }
}
