/*
 * Builds the "cashback_details_share" event, whose parameter map is fixed from the constructor
 * values.
 */
package analytics.events

data class CashbackDetailsShare(
    val cashbackId: String,
    val brandLandingPageId: String? = null,
    val alternateTenantLoyaltyId: String? = null,
) : AnalyticsEvent(
    name = "cashback_details_share",
    parameters = buildMap {
        put("cashbackId", cashbackId)
        /**
         * A null optional ID adds no key to the map.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
    }
)
