/*
 * Analytics event for an attempt to clip a cashback offer. cashbackId is always sent, while the
 * optional page and tenant ids become attributes only when non-null, so a missing id leaves no
 * key.
 */
package analytics.events

// ==========================================
// Action Event Analytic Subclasses
// ==========================================

/**
 * User attempts to clip a cashback offer
 */
data class CashbackClipAttempt(
    val cashbackId: String,
    val brandLandingPageId: String? = null,
    val alternateTenantLoyaltyId: String? = null,
) : AnalyticsEvent(
    name = "cashback_clip_attempt",
    mutableMapOf<String, String>().apply {
        put("cashbackId", cashbackId)
        brandLandingPageId?.let { put("brandLandingPageId", it) }
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
    },
)
