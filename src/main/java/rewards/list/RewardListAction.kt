/*
 * Lists every user and host event the reward list reacts to as one sealed hierarchy, so a handler
 * can match all cases exhaustively. Click actions identify their reward by a String id. The three
 * OnHost actions report host data as loading, loaded or failed.
 */
package rewards.list

import app.events.EventMarker
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import app.loyalty.Reward
import failure.Failure

public sealed class RewardListAction : EventMarker {

    public data class OnRewardClicked(val rewardId: String) : RewardListAction()

    public data class OnActivateRewardClicked(val rewardId: String) : RewardListAction()

    public data object OnActivationConfirmationDismissed : RewardListAction()

    public data object OnActivationConfirmationAccepted : RewardListAction()

    public data object OnRefresh : RewardListAction()

    public data object OnViewAllClicked : RewardListAction()

    public data object OnEmptyStateButtonClicked : RewardListAction()

    public data object OnBackPressed : RewardListAction()

    /**
     * Each host action carries a headline view state. changeDataDisplayMode defaults to null, so
     * callers may leave it out.
     */
    public data class OnHostDataLoading(
        val headlineViewState: SwiftlyHeadlineViewState,
        val changeDataDisplayMode: RewardsListDataDisplayMode? = null,
    ) : RewardListAction()

    /**
     * Rewards arrive here as a KmpList, while RewardListModelState holds them as a plain List.
     */
    public data class OnHostDataLoaded(
        val headlineViewState: SwiftlyHeadlineViewState,
        val rewards: KmpList<Reward>,
        val changeDataDisplayMode: RewardsListDataDisplayMode? = null,
    ) : RewardListAction()

    /**
     * The error variant keeps the same headline and display-mode fields as the other two host
     * actions, adding only the Failure.
     */
    public data class OnHostDataError(
        val headlineViewState: SwiftlyHeadlineViewState,
        val error: Failure,
        val changeDataDisplayMode: RewardsListDataDisplayMode? = null,
    ) : RewardListAction()
}
