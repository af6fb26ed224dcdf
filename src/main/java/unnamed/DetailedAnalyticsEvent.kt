package unnamed

/** An event that also sends a map of details. */
abstract class DetailedAnalyticsEvent(eventName: String, analyticsSource: AnalyticsSource?, uiSource: String?) :
    BaseAnalyticsEvent(eventName, analyticsSource, uiSource) {
    abstract override fun getDetailsMap(): Map<String, String?>?
}
