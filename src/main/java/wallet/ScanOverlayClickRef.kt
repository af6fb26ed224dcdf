package wallet

/** Stable function reference (no local lambda instance). */
class ScanOverlayClickRef(private val receiver: DefaultWalletViewModel) : () -> Unit {
    /**
     * Each call forwards to the same receiver; nothing is cached here.
     */
    override fun invoke() = receiver.onScanOverlayClicked()
}
