package unnamed

/** An event a pay web page raises: its name, screen and context as the page gives them, with the page's details. */
class PayAnalyticsEvent(
    eventName: String,
    screenName: String?,
    analyticsContext: String,
    uiSource: String?,
    private val details: Map<String, String>?,
) : DetailedAnalyticsEvent(eventName, PaySource(analyticsContext, screenName), uiSource) {
    override fun getDetailsMap(): Map<String, String?>? = details

    private class PaySource(override val analyticsContext: String?, override val screenName: String?) : AnalyticsSource
}
