package unnamed

/** Sends analytics events and screen views; the other names are the forms callers use. */
interface AnalyticsDelegate {
    fun logEvent(event: AnalyticsEvent)

    fun track(event: AnalyticsEvent) = logEvent(event)

    fun trackEvent(event: AnalyticsEvent) = logEvent(event)

    /** account: an event the web services describe (a challenge button's click): its name and its key-value pairs. */
    fun trackEvent(event: com.solbetor.mobile.common.entities.responses.v3.WsAnalyticsEvent) =
        logEvent(object : DetailedAnalyticsEvent(event.name, null, null) { override fun getDetailsMap() = event.keyValuePairs.orEmpty() })

    fun sendEvent(event: AnalyticsEvent) = logEvent(event)

    /** Challenges list: a challenge's described event (viewed, button clicked), when the service gave one. */
    fun sendWsAnalyticsEvent(event: com.solbetor.mobile.common.entities.responses.v3.WsAnalyticsEvent?) {
        if (event != null) trackEvent(event)
    }

    fun sendAnalyticsEvent(event: AnalyticsEvent) = logEvent(event)

    /** A tap on a screen's element, named by [uiSource]. */
    fun trackClick(source: AnalyticsSource?, uiSource: String?) = logEvent(BaseAnalyticsEvent("Clicked", source, uiSource))

    fun trackScreen(source: AnalyticsSource?, screenName: String?)

    fun trackPerformanceMetric(trace: String, metric: String, value: Long)
}
