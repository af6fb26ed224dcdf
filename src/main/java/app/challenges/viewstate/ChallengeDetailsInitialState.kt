/*
 * Supplies the model state a challenge details view model starts from, before its arguments give
 * it a challenge id.
 */
package app.challenges.viewstate

import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus

/** Before the arguments arrive: no challenge id, nothing loaded, no dialog or alert. */
object ChallengeDetailsInitialState : ModelStateFactory<ChallengeDetailsModelState> {
    /**
     * Each call builds a new state. The id is empty, progress is Unknown, the nullable fields are
     * null and every flag is false.
     */
    override fun create() = ChallengeDetailsModelState(
        commonState = CommonState(),
        challengeId = "",
        challenge = null,
        challengeProgressStatus = ChallengeProgressStatus.Unknown,
        currentPhoneNumber = null,
        showDialog = null,
        invalidPhoneNumber = false,
        showPhoneUpdateSuccess = false,
        showChallengeActivationSuccess = false,
    )
}
