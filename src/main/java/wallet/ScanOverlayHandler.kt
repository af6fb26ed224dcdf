/*
 * Calls the view model's scan-overlay click callback when invoked without arguments.
 */
package wallet

class ScanOverlayHandler(private val viewModel: DefaultWalletViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onScanOverlayClicked()
    }
}
