/*
 * Pairs an optional ad placement view state with the common view state that the shared view layer
 * reads.
 */
package ads3

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState

data class AdsViewState (
    val swiftlyAdPlacementViewState: SwiftlyAdPlacementViewState?,
    override val commonViewState: CommonViewState
) : CommonViewStateHolder<AdsViewState>
