/*
 * Forwards each challenge id to the view model's activate-challenge click callback.
 */
package wallet

class ActivateChallengeAdapter(private val viewModel: DefaultWalletViewModel) : (String) -> Unit {
    override fun invoke(challengeId: String) {
        viewModel.onActivateChallengeClicked(challengeId)
    }
}
