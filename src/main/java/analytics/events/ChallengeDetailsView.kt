/*
 * Defines the challenge_details_view event; flagType is added only when it is not null.
 */
package analytics.events

data class ChallengeDetailsView(
    val challengeId: String,
    val flagType: String?
) : AnalyticsEvent(
    name = "challenge_details_view",
    parameters = buildMap {
        put("challengeId", challengeId)
        flagType?.let { put("flagType", it) }
    }
)
