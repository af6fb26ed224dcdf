/*
 * Passes each challenge id unchanged to the view model's activation click callback.
 */
package wallet

class ActivateChallengeHandler(private val viewModel: DefaultWalletViewModel) : (String) -> Unit {
    override fun invoke(challengeId: String) {
        viewModel.onActivateChallengeClicked(challengeId)
    }
}
