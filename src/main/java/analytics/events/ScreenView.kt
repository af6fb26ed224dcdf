/*
 * Builds the "screen_view" event; the map is empty unless brandLandingPageId is set.
 */
package analytics.events

data class ScreenView(
    val brandLandingPageId: String? = null,
) : AnalyticsEvent(
    name = "screen_view",
    parameters = buildMap {
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
)
