/*
 * Immutable screen state for one challenge: its id, a nullable challenge and phone number,
 * progress status, an optional dialog, and flags for an invalid number and for success messages.
 */
package app.challenges.viewstate

import app.events.ModelState
import app.loyalty.challenge.Challenge
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus
import com.caltano.platform.ui.loyalty.common.ShownDialog

data class ChallengeDetailsModelState(
  override val commonState: CommonState,
  val challengeId: String,
  val challenge: Challenge?,
  val challengeProgressStatus: ChallengeProgressStatus,
  val currentPhoneNumber: String?,
  val showDialog: ShownDialog?,
  val invalidPhoneNumber: Boolean,
  val showPhoneUpdateSuccess: Boolean,
  val showChallengeActivationSuccess: Boolean,
)
  : ModelState<ChallengeDetailsModelState>
{
  /**
   * Copies with only the common state replaced; every screen-specific field carries over.
   */
  override fun mapCommonState(commonState: CommonState): ChallengeDetailsModelState =
    copy(commonState = commonState)
}
