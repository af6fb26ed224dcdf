package nativesdk

/** The New Relic monitoring SDK as the SDK graph drives it (`app.analytics.NewRelicLogger`, `app.di8.ServiceModule`). */
interface NewRelicNativeSdk {
    fun start()

    fun recordCustomEvent(eventType: String, eventName: String, attributes: Map<String, String>)

    fun setAttribute(key: String, value: String)
}
