/*
 * Builds a deal_view event; the companion helper always includes dealId and adds the two optional
 * values only when non-null.
 */
package analytics.events

public data class DealView(
    private val dealId: String,
    private val alternateTenantLoyaltyId: String? = null,
    private val flagType: String? = null
) : AnalyticsEvent(
    name = "deal_view",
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
            // For example, DealView("9", "L1") gives {dealId=9, alternateTenantLoyaltyId=L1},
            // since flagType defaults to null.
            alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
            flagType?.let { put("flagType", it) }
        }
    }
}
