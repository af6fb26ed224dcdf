package analytics.events

data class ChallengeDetailsView(
    val challengeId: String,
    val flagType: String?
) : AnalyticsEvent(
    type = "challenge_details_view",
    payload = buildMap {
        put("challengeId", challengeId)
        /**
         * flagType has no default, but a null still omits the key.
         */
        flagType?.let { put("flagType", it) }
    }
)
