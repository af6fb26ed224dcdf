/*
 * Returns a state copy with only the barcode bottom sheet flag set to false.
 */
package wallet

object ClearStatusReducer : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        showBarcodeBottomSheet = false
    )
}
