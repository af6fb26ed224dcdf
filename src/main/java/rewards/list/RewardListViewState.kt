/*
 * Holds what the reward list screen renders: the common view states, the top bar, the screen type,
 * an enabled flag, and the reward list wrapped in ContentState2.
 */
package rewards.list

import app.events.CommonViewStateHolder
import app.loyalty2.SwiftlyRewardsListViewState
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.loyalty.rewards.list.RewardScreenType
import wallet.ContentState2

/**
 * This is a plain class rather than a data class, so it gets no generated equals or copy.
 */
public class RewardListViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val swiftlyRewardsListViewState: ContentState2<SwiftlyRewardsListViewState>,
    val topBarViewState: SwiftlyTopBarViewState,
    val isEnabled: Boolean,
    val screenType: RewardScreenType,
) : CommonViewStateHolder<RewardListViewState>
