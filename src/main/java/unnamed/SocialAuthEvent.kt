package unnamed

/** An older sign-in screen's event about a social network (its name in the details). */
open class SocialAuthEvent(eventName: String, source: AnalyticsSource, uiSource: String?, private val network: SocialNetwork) :
    DetailedAnalyticsEvent(eventName, source, uiSource) {
    enum class SocialNetwork(val label: String) { FACEBOOK("Facebook"), GOOGLE("Google") }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply { put("Social_Network", network.label) }
}
