/*
 * Returns a state copy with the barcode bottom sheet hidden and nothing else changed.
 */
package wallet

object ClearErrorReducer : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        showBarcodeBottomSheet = false
    )
}
