/*
 * Defines the challenge_tap event; challengeId is always sent, and the two optional parameters
 * only when set.
 */
package analytics.events

data class ChallengeTap(
    val challengeId: String,
    val alternateTenantLoyaltyId: String? = null,
    val flagType: String? = null
) : AnalyticsEvent(
    name = "challenge_tap",
    parameters = buildMap {
        put("challengeId", challengeId)
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
        flagType?.let { put("flagType", it) }
    }
)
