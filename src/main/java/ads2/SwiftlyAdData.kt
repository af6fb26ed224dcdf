/*
 * Holds the fields of one ad: image and alt text, the action it triggers, its ids, its source and
 * telemetry dimensions; SwiftlyAd.Single wraps one instance.
 */
package ads2

import com.caltano.platform.domain.ads.models.SwiftlyAdActionType
import com.caltano.platform.domain.ads.models.SwiftlyAdSource
import kmp.ScreenAttributes

data class SwiftlyAdData(
    val imageId: String,
    val altText: String,
    val url: String,
    val actionType: SwiftlyAdActionType,
    val actionName: String,
    val actionTarget: String,
    val adId: String,
    val adInstanceId: String,
    val placementId: String,
    val aspectRatio: String,
    val adSource: SwiftlyAdSource,
    val telemetryDimensions: ScreenAttributes<String, String>,
)
