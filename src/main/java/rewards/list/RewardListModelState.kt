/*
 * Holds the whole reward list state as one immutable data class, so each change yields a new
 * instance through copy. Implementing ModelState lets shared code replace the CommonState without
 * touching the other fields.
 */
package rewards.list

import app.events.ModelState
import app.loyalty.Reward
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode

/**
 * Activation is tracked by reward id: failed ids are kept in a list, while the loading reward and
 * the one awaiting confirmation are single nullable ids.
 */
internal data class RewardListModelState(
    override val commonState: CommonState,
    val wereArgsInitialised: Boolean,
    val dataFetchMode: DataFetchMode?,
    val dataDisplayMode: RewardsListDataDisplayMode?,
    val hostModeHeadlineViewState: SwiftlyHeadlineViewState?,
    val observedRewards: List<Reward>,
    val rewards: List<Reward>,
    val rewardsCount: Int,
    val points: Int,
    val listType: RewardListArgs.Filter,
    val activateErrorRewardIds: List<String>,
    val activatingLoadingRewardId: String?,
    val activationPendingConfirmationRewardId: String?,
    val showAppRatingDialog: Boolean,
) : ModelState<RewardListModelState> {
    /**
     * Returns a copy in which only commonState changes and every other field carries over.
     */
    override fun withCommonState(commonState: CommonState): RewardListModelState =
        copy(commonState = commonState)
}
