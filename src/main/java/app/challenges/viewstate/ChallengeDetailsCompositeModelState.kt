/*
 * Pairs common state with the view state gathered from child screens; the mapper callback replaces
 * both through copy, so the value itself is never changed.
 */
package app.challenges.viewstate

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class ChallengeDetailsCompositeModelState(
  override val commonState: CommonState = CommonState(),
  val childrenViewState: CommonViewState = CommonViewState(),
)
  : ViewStateMapper<ChallengeDetailsCompositeModelState>
{
  /**
   * Returns the stored children's view state as-is, so no second field has to be kept in step.
   */
  override val commonViewState: CommonViewState
    get() = childrenViewState

  override fun mapViewState(
    common: CommonState,
    childrenViewState: CommonViewState,
  )
    : ChallengeDetailsCompositeModelState = copy(commonState = common, childrenViewState = childrenViewState)
}
