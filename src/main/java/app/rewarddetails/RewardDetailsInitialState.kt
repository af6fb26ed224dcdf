package app.rewarddetails

import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState

/** The details screen's first state: no reward yet, no activation under way, no dialog. */
object RewardDetailsInitialState : ModelStateFactory<RewardDetailsModelState> {
    override fun create() = RewardDetailsModelState(
        rewardId = null,
        reward = null,
        isActivateLoading = false,
        isActivateError = false,
        showConfirmationDialog = false,
        showAppRatingDialog = false,
        commonState = CommonState(),
    )
}
