package analytics.events

data class ChallengeTap(
    val challengeId: String,
    val alternateTenantLoyaltyId: String? = null,
    val flagType: String? = null
) : AnalyticsEvent(
    type = "challenge_tap",
    payload = buildMap {
        put("challengeId", challengeId)
        /**
         * A null loyalty ID or flag type leaves its key out entirely.
         */
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
        flagType?.let { put("flagType", it) }
    }
)
