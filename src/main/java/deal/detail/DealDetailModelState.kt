/*
 * Immutable deal detail state that pairs common state with a child view state, a deal id and a
 * deal that stays null until set.
 */
package deal.detail

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import deals.Deal

data class DealDetailModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val dealId: String = "",
    val deal: Deal? = null
) : ViewStateMapper<DealDetailModelState> {
    /**
     * Returns childrenViewState, so whatever mapViewState stores there is what callers read back
     * as the common view state.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Replaces only the two common pieces through copy, so dealId and deal carry over unchanged.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): DealDetailModelState = copy(commonState = common, childrenViewState = childrenViewState)
}
