/*
 * Logged when a challenge action fails: reason and challengeId always, flagType only when it is
 * non-null.
 */
package analytics.events

data class ChallengeActionFailure(
    val reason: String,
    val challengeId: String,
    val flagType: String? = null
) : AnalyticsEvent(
    name = "challenge_action_failure",
    parameters = buildMap {
        put("reason", reason)
        put("challengeId", challengeId)
        flagType?.let { put("flagType", it) }
    }
)
