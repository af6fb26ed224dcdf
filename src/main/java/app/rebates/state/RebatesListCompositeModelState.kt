/*
 * Holds the rebates list's common state together with its children's view state, and exposes the
 * children's view state as its own common view state. mapViewState returns a copy with both values
 * replaced.
 */
package app.rebates.state

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class RebatesListCompositeModelState(
    override val commonState: CommonState = CommonState(),
    private val childrenViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<RebatesListCompositeModelState> {

    override val commonViewState: CommonViewState get() = childrenViewState

    override fun mapViewState(common: CommonState, childrenViewState: CommonViewState) =
        copy(commonState = common, childrenViewState = childrenViewState)
}
