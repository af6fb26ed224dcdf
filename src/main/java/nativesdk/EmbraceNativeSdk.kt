/*
 * Declares the monitoring calls: info messages and start/end events, each carrying properties
 * (events also a name and identifier), session properties with a permanence flag, a user id and
 * breadcrumbs.
 */
package nativesdk

/** The Embrace monitoring SDK as `app.analytics.EmbraceLogger` drives it. */
interface EmbraceNativeSdk {
    fun logInfo(message: String, properties: Map<String, String>)

    fun startEvent(name: String, identifier: String, properties: Map<String, String>)

    fun endEvent(name: String, identifier: String, properties: Map<String, String>)

    fun addSessionProperty(key: String, value: String, permanent: Boolean)

    fun setUserIdentifier(userId: String)

    fun logBreadcrumb(message: String)
}
