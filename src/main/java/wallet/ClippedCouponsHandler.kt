/*
 * Calls the view model's clipped-coupons click callback when invoked without arguments.
 */
package wallet

class ClippedCouponsHandler(private val viewModel: DefaultWalletViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onClippedCouponsClicked()
    }
}
