package unnamed

/** An app link (web link into the app) was opened. */
class AppLinkEvent(analyticsSource: AnalyticsSource, uiSource: String?, val link: String) :
    DetailedAnalyticsEvent("App_Link", analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply { put("Link", link) }
}
