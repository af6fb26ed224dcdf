/*
 * Forwards each challenge id unchanged to the view model's challenge click callback.
 */
package wallet

class ChallengeClickHandler(private val viewModel: DefaultWalletViewModel) : (String) -> Unit {
    override fun invoke(challengeId: String) {
        viewModel.onChallengeClicked(challengeId)
    }
}
