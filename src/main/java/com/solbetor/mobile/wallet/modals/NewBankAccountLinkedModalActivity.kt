/*
 * Modal shown after a bank account is linked. It uses the primary styling and a single dismiss
 * button that closes the activity. Its message includes the friendly name of the instrument
 * currently in use, read from the wallet status.
 */
package com.solbetor.mobile.wallet.modals

import android.os.Bundle
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.getInstrumentInUse
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletStrings

/**
 * Modal for a newly linked bank account, naming the instrument now in use
 */
class NewBankAccountLinkedModalActivity : IconModal() {
    /**
     * This must be assigned before onCreate runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var walletDataHolder: WalletDataHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val instrument = walletDataHolder.getWalletStatus().getInstrumentInUse()

        showPrimaryState()
        setIcon(WalletDrawables.ic_modal)
        setTitle(getString(WalletStrings.new_bank_account_linked_title))
        // When no instrument is returned, the safe call passes null as the format argument.
        showMessage(getString(WalletStrings.new_bank_account_linked_message, instrument?.friendlyName))
        setPrimaryButtonText(getString(WalletStrings.dismiss))
    }

    override fun handlePrimaryButtonClick() {
        finish()
    }

    override fun handleSecondaryButtonClick() {}

    override val screenName: String = "New_Bank_Account_Linked_Modal"
}
