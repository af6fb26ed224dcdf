/*
 * Modal that tells the user about pending transactions, using the secondary styling and a dismiss
 * button that closes the activity. createIntent builds the Intent that starts it.
 */
package com.solbetor.mobile.wallet.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletStrings

class PendingTransactionsModal : IconModal() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSecondaryState()
        setIcon(WalletDrawables.ic_modal)
        setTitle(getString(WalletStrings.pending_transactions_title))
        showMessage(getString(WalletStrings.pending_transactions_message))
        setPrimaryButtonText(getString(WalletStrings.dismiss))
    }

    override fun handlePrimaryButtonClick() {
        finish()
    }

    /**
     * No secondary button text is set here, so this handler does nothing.
     */
    override fun handleSecondaryButtonClick() {}

    override val screenName: String = "Pending_Transactions_Modal"

    companion object {
        fun createIntent(context: Context) = Intent(context, PendingTransactionsModal::class.java)
    }
}
