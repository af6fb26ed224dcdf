/*
 * Calls the view model's view-all-challenges callback when invoked with no arguments.
 */
package wallet

class ChallengeViewAllAdapter(private val viewModel: DefaultWalletViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onChallengeViewAllClicked()
    }
}
