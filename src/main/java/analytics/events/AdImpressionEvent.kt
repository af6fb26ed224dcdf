package analytics.events

import com.caltano.platform.framework.log.AnalyticsEventType

internal data class AdImpressionEvent(
    private val categoryId: String,
    private val placementId: String,
    private val adImpressionId: String,
    private val adId: String,
    private val platform: String,
    private val adSource: String,
    private val environment: String,
    private val brandLandingPageId: String?,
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
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
    type = AnalyticsEventType.Advertisement
)
