/*
 * Holds one caller's ad request: a placement, a screen and a single category.
 */
package ads

import com.caltano.platform.framework.log.ScreenName

data class AdRequestArguments(
    val placementId: String,
    val screenName: ScreenName,
    val categoryId: String,
)
