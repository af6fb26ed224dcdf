package unnamed

/** Where an analytics event is raised: the app area it belongs to and the screen showing it. */
interface AnalyticsSource {
    val analyticsContext: String?
    val screenName: String?
}
