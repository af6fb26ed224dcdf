package analytics.events

data class ChallengeView(
    val challengeId: String,
    val flagType: String?
) : AnalyticsEvent(
    type = "challenge_view",
    payload = buildMap {
        put("challengeId", challengeId)
        /**
         * When flagType is null, the payload carries only challengeId.
         */
        flagType?.let { put("flagType", it) }
    }
)
