/*
 * Passes each challenge id to the view model's challenge click callback.
 */
package wallet

class ChallengeClickAdapter(private val viewModel: DefaultWalletViewModel) : (String) -> Unit {
    override fun invoke(challengeId: String) {
        viewModel.onChallengeClicked(challengeId)
    }
}
