package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

/**
 * [AnalyticsEvent] implementation for:
 * ad_request:
 * - type: `Advertisement`
 *
 * Event parameters:
 * - `categoryId`: category id
 * - `placementId`: placement id
 * - `environment`: ad network environment
 * - `brandLandingPageId`: brand landing page id, only sent when present
 */
internal data class AdRequestEvent(
    private val categoryId: String,
    private val placementId: String,
    private val environment: String,
    private val brandLandingPageId: String?,
) : AnalyticsEvent(
    name = "ad_request",
    parameters = buildMap {
        put("categoryId", categoryId)
        put("placementId", placementId)
        put("environment", environment)
        /**
         * Only this key is optional. When the id is null, the map holds exactly three entries.
         */
        brandLandingPageId?.let { put("brandLandingPageId", brandLandingPageId) }
    },
    type = AnalyticsEventType.Advertisement
) {
    // Unlike the parameters map, this text always shows brandLandingPageId, printing "null" when
    // absent.
    override fun toString(): String =
        "AdRequest(categoryId=$categoryId, placementId=$placementId, environment=$environment, brandLandingPageId=$brandLandingPageId)"
}
