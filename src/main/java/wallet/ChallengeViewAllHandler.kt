/*
 * Invoked with no arguments, it calls the view model's view-all-challenges click callback.
 */
package wallet

class ChallengeViewAllHandler(private val viewModel: DefaultWalletViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onChallengeViewAllClicked()
    }
}
