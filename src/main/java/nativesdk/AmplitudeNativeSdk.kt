package nativesdk

/** The Amplitude analytics SDK as `app.analytics.AmplitudeLogger` drives it. */
interface AmplitudeNativeSdk {
    fun logEvent(name: String, parameters: Map<String, String>)

    fun setUserProperties(properties: Map<String, String>)

    fun setUserId(userId: String)
}
