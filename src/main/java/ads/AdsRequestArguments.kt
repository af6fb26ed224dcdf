/*
 * Carries one combined ad request: a single placement and screen, plus every requested category.
 */
package ads

import com.caltano.platform.framework.log.ScreenName

data class AdsRequestArguments(
    val placementId: String,
    val screenName: ScreenName,
    val categoryIds: List<String>,
)
