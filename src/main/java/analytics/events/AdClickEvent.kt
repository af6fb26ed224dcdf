package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * [AnalyticsEvent] implementation for:
 * click:
 * - type: `Advertisement`
 *
 * Event parameters:
 * - `categoryId`: category id
 * - `placementId`: placement id
 * - `adImpressionId`: ad impression id
 * - `adId`: ad id
 * - `platform`: name of the platform used to deliver the ad
 * - `adSource`: name of the source of the ad
 * - `brandLandingPageId`: brand landing page id, only sent when present
 */
internal data class AdClickEvent(
    private val categoryId: String,
    private val placementId: String,
    private val adImpressionId: String,
    private val adId: String,
    private val platform: String,
    private val adSource: String,
    private val brandLandingPageId: String?,
) : AnalyticsEvent(
    name = "click",
    parameters = buildMap {
        put("categoryId", categoryId)
        put("placementId", placementId)
        put("adImpressionId", adImpressionId)
        put("adId", adId)
        put("platform", platform)
        put("adSource", adSource)
        /**
         * A null landing page id leaves the key out rather than sending an empty value; the other
         * six keys are always present.
         */
        brandLandingPageId?.let { put("brandLandingPageId", brandLandingPageId) }
    },
    type = AnalyticsEventType.Advertisement
) {
    // Labels the text "Click" to match the event name; a null landing page id still prints here as
    // "null".
    override fun toString(): String =
        "Click(categoryId=$categoryId, placementId=$placementId, adImpressionId=$adImpressionId, " +
                "adId=$adId, platform=$platform, adSource=$adSource, brandLandingPageId=$brandLandingPageId)"
}
