/*
 * Maps each SwiftlyAdActionType to the AdActionType of the same name; with no else branch, a new
 * constant breaks compilation.
 */
package valdavan

import com.caltano.platform.domain.ads.models.SwiftlyAdActionType
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

internal fun SwiftlyAdActionType.toAdActionType(): AdActionType = when (this) {
    SwiftlyAdActionType.NAVIGATE_DEEP -> AdActionType.NAVIGATE_DEEP
    SwiftlyAdActionType.NAVIGATE_URL -> AdActionType.NAVIGATE_URL
    SwiftlyAdActionType.NONE -> AdActionType.NONE
}
