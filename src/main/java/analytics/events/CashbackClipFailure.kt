/*
 * Analytics event for a failed cashback clip. cashbackId and errorReason are always attributes,
 * and the two optional ids are added only when non-null, so a missing id leaves no key.
 */
package analytics.events

/**
 * User clip action failed
 */
data class CashbackClipFailure(
    val cashbackId: String,
    val errorReason: String,
    val brandLandingPageId: String? = null,
    val alternateTenantLoyaltyId: String? = null,
) : AnalyticsEvent(
    name = "cashback_clip_failure",
    mutableMapOf<String, String>().apply {
        put("cashbackId", cashbackId)
        put("errorReason", errorReason)
        brandLandingPageId?.let { put("brandLandingPageId", it) }
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
    },
)
