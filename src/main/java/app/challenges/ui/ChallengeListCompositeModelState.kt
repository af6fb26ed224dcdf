/*
 * Keeps the challenge list's common state plus the view state collected from its children, and
 * exposes that children state as its own common view state.
 */
package app.challenges.ui

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class ChallengeListCompositeModelState(
    override val commonState: CommonState = CommonState(),
    private val childrenViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<ChallengeListCompositeModelState> {

    override val commonViewState: CommonViewState get() = childrenViewState

    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): ChallengeListCompositeModelState {
        // Returns a new instance and leaves this one unchanged; the parameter shadows the private
        // property, so the passed-in argument is what gets stored.
        return copy(
            commonState = common,
            childrenViewState = childrenViewState
        )
    }
}
