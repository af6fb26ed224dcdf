package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * Every impression is typed as Advertisement, and all keys except brandLandingPageId are always
 * present.
 */
data class Impression(
    val categoryId: String, // ID of the category that the ad belongs to
    val placementId: String, // ID of the placement of the ad on the screen
    val adImpressionId: String, // ID of this ad impression
    val adId: String, // ID of the ad itself
    val platform: String,
    val adSource: String,
    val environment: String,
    val brandLandingPageId: String?,
) : AnalyticsEvent(
    name = "impression",
    parameters = buildMap {
        put("categoryId", categoryId)
        put("placementId", placementId)
        put("adImpressionId", adImpressionId)
        put("adId", adId)
        put("platform", platform)
        put("adSource", adSource)
        put("environment", environment)
        /**
         * The landing page ID is optional, so a null leaves the key out of the map instead of
         * storing an empty value.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
    type = AnalyticsEventType.Advertisement
)
