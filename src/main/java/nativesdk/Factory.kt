package nativesdk

/** The Firebase analytics SDK as `app.analytics.FirebaseLogger` drives it. */
interface Factory {
    fun logScreenView(screenName: String, screenClass: String)

    fun logEvent(name: String, parameters: Map<String, String>)

    fun setUserProperty(key: String, value: String)

    fun setUserIdentifier(userId: String)
}
