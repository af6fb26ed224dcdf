package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * Analytics event for ads_received:
 * - type: `Advertisement`
 *
 * Event parameters:
 * - `categoryId`: category id
 * - `placementId`: placement id
 * - `adsCount`: nº of ad banners delivered
 * - `adImpressionId`: ad impression id
 * - `adId`: ad id
 * - `environment`: ad network environment
 * - `brandLandingPageId`: brand landing page id, only sent when present
 */
internal data class AdsReceivedEvent(
    private val categoryId: String,
    private val placementId: String,
    private val adsCount: Int,
    private val adImpressionId: String,
    private val adId: String,
    private val environment: String,
    private val brandLandingPageId: String?,
) : AnalyticsEvent(
    name = "ads_received",
    parameters = buildMap {
        put("categoryId", categoryId)
        put("placementId", placementId)
        /**
         * Parameters take only Strings, so a count of 2 ads is sent as "2".
         */
        put("adsCount", adsCount.toString())
        put("adImpressionId", adImpressionId)
        put("adId", adId)
        put("environment", environment)
        /**
         * A null id omits the key, so the map has six entries instead of seven.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
    type = AnalyticsEventType.Advertisement
) {
    // Always prints brandLandingPageId, as "null" when absent, even though the parameters map
    // leaves it out.
    override fun toString(): String =
        "AdsReceived(" +
                "categoryId=$categoryId, placementId=$placementId, adsCount=$adsCount, " +
                "adImpressionId=$adImpressionId, adId=$adId, environment=$environment, " +
                "brandLandingPageId=$brandLandingPageId" +
                ")"
}
