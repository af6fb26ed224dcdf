/*
 * Holds the screen's internal state: the common state, the view state published for the child view
 * models, and the toast flag. mapViewState replaces the first two and keeps the flag, and
 * commonViewState reads the children's view state.
 */
package deals.restricted

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class DealsHomeRestrictedModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val shouldShowVerificationSuccessToast: Boolean = false,
) : ViewStateMapper<DealsHomeRestrictedModelState> {
    override val commonViewState: CommonViewState get() = childrenViewState


    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): DealsHomeRestrictedModelState {
        return copy(commonState = common, childrenViewState = childrenViewState)
    }
}
