/*
 * Pairs the shared view state with screen-level view state for the challenge list; each defaults
 * to a default-constructed instance when omitted.
 */
package app.challenges.ui

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

data class ChallengeListCompositeViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState()
) : CommonViewStateHolder<ChallengeListCompositeViewState>
