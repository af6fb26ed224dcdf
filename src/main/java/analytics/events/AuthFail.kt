/*
 * Builds an auth_fail analytics event whose single parameter is errorReason.
 */
package analytics.events

public data class AuthFail(
    private val errorReason: String
) : AnalyticsEvent(
    name = "auth_fail",
    parameters = linkedMapOf(
        "errorReason" to errorReason
    )
)
