/*
 * Describes what the reward details screen shows: a top bar, a reward card, a required
 * how-it-works section, three optional reward sections, a call-to-action button, loading and error
 * flags, and an optional dialog.
 */
package app.rewarddetails

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.ChallengeCardState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState

import app.events.CommonViewStateHolder

/**
 * A plain class rather than a data class, so two instances are equal only if they are the same
 * object; commonScreenViewState defaults to a new CommonScreenViewState when not passed.
 */
class RewardDetailsViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val rewardCore: ChallengeCardState,
    val howItWorksSection: RewardDetailsContentSection,
    val rewardSectionOne: RewardDetailsContentSection?,
    val rewardSectionTwo: RewardDetailsContentSection?,
    val rewardSectionThree: RewardDetailsContentSection?,
    val ctaButtonViewState: SwiftlyButtonViewState,
    val isLoading: Boolean,
    val isError: Boolean,
    val dialogViewState: SwiftlyDialogViewState?,
) : CommonViewStateHolder<RewardDetailsViewState>
