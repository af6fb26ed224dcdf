/*
 * Marks the challenge as activating and clears its error, then shows the generic error alert and
 * sends an analytics event.
 */
package wallet

import loyalty.AccountError
import app.loyalty.challenge.Challenge
import analytics.toAnalyticsStatus

suspend fun loadChallengeCoroutine(
    viewModel: DefaultWalletViewModel,
    challengeId: String,
    challenge: Challenge,
    accountError: AccountError
) {
    // The state update runs first, so the ids are already changed when the alert shows.
    viewModel.dispatchState(RemoveFilterReducer(challengeId))
    viewModel.showGenericErrorAlertSuspend()
    // The challenge status is mapped to its analytics form before being sent with the account
    // error.
    viewModel.sendAnalyticsEventFrom(accountError, challengeId, toAnalyticsStatus(challenge.status))
}
