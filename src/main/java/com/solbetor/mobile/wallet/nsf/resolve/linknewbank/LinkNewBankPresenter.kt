package com.solbetor.mobile.wallet.nsf.resolve.linknewbank

import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.getInstrumentInUse
import io.solbetor.webservices.model.TransactionDispositionAction

/**
 * Written from LinkNewBankActivity's calls. The screen names the bank the unpaid balance was billed to; its
 * button opens bank linking, first telling of the unpaid transactions still awaiting settlement when there are some.
 */
class LinkNewBankPresenter(private val view: LinkNewBankView, private val walletDataHolder: WalletDataHolder) {
    private var hasPendingTransactions = false

    fun onViewInitialized() {
        val walletStatus = walletDataHolder.walletStatus
        walletStatus.getInstrumentInUse()?.let { bank ->
            (bank.friendlyName ?: bank.instrumentName)?.let(view::setFriendlyBankName)
            bank.logoUrl?.let(view::loadBankLogo)
        }
        hasPendingTransactions = walletStatus?.disposition?.transactions.orEmpty()
            .any { it.disposition?.action == TransactionDispositionAction.AWAIT_SETTLEMENT }
        if (hasPendingTransactions) {
            view.showBankLinkWarning()
            view.setSecondaryActionText()
        } else {
            view.showBankLinkInfo()
            view.setPrimaryActionText()
        }
    }

    fun onActionButtonClicked() {
        if (hasPendingTransactions) view.openPendingTransactions() else view.openBankLinkIntent()
    }

    /** The pending transactions' modal came back: bank linking follows. */
    fun onResultReceived() = view.openBankLinkIntent()

    fun onLearnMoreClicked() = view.openSecurityModal()

    fun closeButtonClicked() = view.finish()
}
