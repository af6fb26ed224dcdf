/*
 * Logged on a challenge action attempt: challengeId always, flagType only when it is non-null.
 */
package analytics.events

data class ChallengeActionAttempt(
    val challengeId: String,
    val flagType: String? = null
) : AnalyticsEvent(
    name = "challenge_action_attempt",
    parameters = buildMap {
        put("challengeId", challengeId)
        flagType?.let { put("flagType", it) }
    }
)
