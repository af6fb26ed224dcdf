/*
 * Holds the reward details model: an optional reward id and reward, activation loading and error
 * flags, and dialog visibility flags.
 */
package app.rewarddetails

import app.events.ModelState
import app.loyalty.Reward
import com.caltano.platform.framework.mvi.CommonState

data class RewardDetailsModelState(
    val rewardId: String?,
    val reward: Reward?,
    val isActivateLoading: Boolean,
    val isActivateError: Boolean,
    val showConfirmationDialog: Boolean,
    val showAppRatingDialog: Boolean,
    override val commonState: CommonState,
) : ModelState<RewardDetailsModelState> {
    /**
     * Returns a copy with only commonState replaced, so all other fields keep their values.
     */
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}
