/*
 * Forwards each cash-back id to the view model's cash-back click callback.
 */
package wallet

class CashBackHandler(private val viewModel: DefaultWalletViewModel) : (String) -> Unit {
    override fun invoke(cashBackId: String) {
        viewModel.onCashBackClicked(cashBackId)
    }
}
