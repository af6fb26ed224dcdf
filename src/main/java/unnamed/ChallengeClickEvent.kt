package unnamed

/** A challenge of the home challenges card was tapped: its id. */
class ChallengeClickEvent(source: AnalyticsSource?, uiSource: String?, private val challengeId: Int) :
    BaseAnalyticsEvent("Challenge_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Challenge_ID" to challengeId.toString())
}
