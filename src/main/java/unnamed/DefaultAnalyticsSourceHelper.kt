package unnamed

/** The source of events no screen raises (push notifications, ...): the app itself. */
object DefaultAnalyticsSourceHelper {
    val analyticsSource: AnalyticsSource = object : AnalyticsSource {
        override val analyticsContext = "App"
        override val screenName: String? = null
    }
}
