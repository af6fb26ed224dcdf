package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * Analytics event for ads_view:
 * - type: `Advertisement`
 *
 * Event parameters:
 * - `categoryId`: category id
 * - `placementId`: placement id
 * - `adImpressionId`: ad impression id
 * - `adId`: ad id
 * - `platform`: name of the platform used to deliver the ad
 * - `adSource`: name of the source of the ad
 * - `environment`: ad network environment
 * - `brandLandingPageId`: brand landing page id, only sent when present
 */
internal data class AdsViewEvent(
    private val categoryId: String,
    private val placementId: String,
    private val adImpressionId: String,
    private val adId: String,
    private val platform: String,
    private val adSource: String,
    private val environment: String,
    private val brandLandingPageId: String?,
) : AnalyticsEvent(
    name = "ads_view",
    parameters = buildMap {
        put("categoryId", categoryId)
        put("placementId", placementId)
        put("adImpressionId", adImpressionId)
        put("adId", adId)
        put("platform", platform)
        put("adSource", adSource)
        put("environment", environment)
        /**
         * A null id omits the key, leaving seven entries; every other value is always sent, even
         * if empty.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
    type = AnalyticsEventType.Advertisement,
) {
    // Prints brandLandingPageId as "null" when absent, unlike the parameters map, which drops it.
    override fun toString(): String =
        "AdsView(categoryId=$categoryId, placementId=$placementId, adImpressionId=$adImpressionId, " +
                "adId=$adId, platform=$platform, adSource=$adSource, environment=$environment, brandLandingPageId=$brandLandingPageId)"
}
