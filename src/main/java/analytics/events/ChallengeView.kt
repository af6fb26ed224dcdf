/*
 * Defines the challenge_view event; flagType has no default, so callers must pass it, even as
 * null.
 */
package analytics.events

data class ChallengeView(
    val challengeId: String,
    val flagType: String?
) : AnalyticsEvent(
    name = "challenge_view",
    parameters = buildMap {
        put("challengeId", challengeId)
        flagType?.let { put("flagType", it) }
    }
)
