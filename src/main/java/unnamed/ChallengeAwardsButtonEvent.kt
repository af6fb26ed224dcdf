package unnamed

/** A tap on the older profile's challenge awards (the member's own or another's, in the details). */
class ChallengeAwardsButtonEvent(source: AnalyticsSource, uiSource: String?, private val ownProfile: Boolean) :
    BaseAnalyticsEvent("Challenge_Awards_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Own_Profile" to ownProfile.toString())
}
