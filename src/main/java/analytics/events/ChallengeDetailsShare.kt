/*
 * Defines the challenge_details_share event keyed by challengeId, with two optional extra
 * parameters.
 */
package analytics.events

data class ChallengeDetailsShare(
    val challengeId: String,
    val alternateTenantLoyaltyId: String? = null,
    val flagType: String? = null
) : AnalyticsEvent(
    name = "challenge_details_share",
    parameters = buildMap {
        put("challengeId", challengeId)
        /**
         * A null optional value is left out of the map rather than stored as null.
         */
        alternateTenantLoyaltyId?.let { put("alternateTenantLoyaltyId", it) }
        flagType?.let { put("flagType", it) }
    }
)
