package nativesdk

/** The PostHog product-analytics SDK as `app.analytics.PostHogLogger` drives it. */
interface Client {
    fun start()

    fun logEvent(name: String, properties: Map<String, String>)

    fun setUserProperties(properties: Map<String, String>)

    fun setUserId(userId: String)
}
