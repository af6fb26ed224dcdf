/*
 * Analytics event for a tap on the cashback balance, adding alternateTenantLoyaltyId to its
 * attributes only when it is non-null.
 */
package analytics.events

/**
 * User taps on Cashback Balance
 */
data class CashbackBalanceTap(
    val alternateTenantLoyaltyId: String? = null,
) : AnalyticsEvent(
    name = "cashback_balance_tap",
    mutableMapOf<String, String>().apply {
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
    },
)
