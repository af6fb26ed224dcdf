package unnamed

/** What the analytics delegate records of an event. */
interface AnalyticsEvent {
    val eventName: String
    val analyticsSource: AnalyticsSource?
    val uiSource: String?

    fun getDetailsMap(): Map<String, String?>?
}
