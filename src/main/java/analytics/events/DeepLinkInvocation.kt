/*
 * Builds a deep_link_invocation event with deepLinkURI as its only parameter.
 */
package analytics.events

public data class DeepLinkInvocation(
    private val deepLinkURI: String
) : AnalyticsEvent(
    name = "deep_link_invocation",
    parameters = linkedMapOf(
        "deepLinkURI" to deepLinkURI
    )
)
