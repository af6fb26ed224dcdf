package nativesdk

/** The AppsFlyer attribution SDK as `app.analytics.AppsFlyerLogger` drives it. */
interface AppsFlyerNativeSdk {
    fun logEvent(name: String, parameters: Map<String, String>)
}
