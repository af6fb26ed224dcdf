package unnamed

import com.solbetor.mobile.common.di.WalletUtilsDelegate

/**
 * The pay enrolment card: in a pay country, a member who has not started enrolling gets the pitch, one who started and
 * did not finish the card with its progress; a member enrolled (or outside the pay countries) gets no card. Go opens
 * the wallet.
 */
class PayUnenrolledSectionPresenter(
    private val delegate: PayUnenrolledSectionDelegate,
    private val walletUtils: WalletUtilsDelegate,
    private val isPayCountry: () -> Boolean
) : Destroyable {
    fun loadContent() = when {
        !isPayCountry() || walletUtils.hasWallet() -> delegate.hideSection()
        walletUtils.isWalletPending() -> delegate.showPartiallyEnrolledSection()
        else -> delegate.showUnenrolledSection()
    }

    fun onGoClick() = delegate.openWalletTab()

    override fun onDestroy() = Unit
}
