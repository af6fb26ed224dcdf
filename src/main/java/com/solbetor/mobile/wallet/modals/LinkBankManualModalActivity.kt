/*
 * Shows the manual bank-linking help modal: it tracks one micro-deposit help event when it is
 * created and can be dismissed from either its action button or its close icon. Unlike the other
 * modals here, it has no intent factory.
 */
package com.solbetor.mobile.wallet.modals

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.solbetor.mobile.analytics.events.PayEnrollHelpBankMicroDepositEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts

class LinkBankManualModalActivity : WalletActivity() {
    override val analyticsContext: String?
        get() = "Pay"

    override val screenName: String?
        get() = "Link_Bank_Manual_Modal"

    override fun getLayoutId(): Int = WalletLayouts.linkBankManualModal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serviceLocator = ServiceLocator.get()
        val analytics = serviceLocator.analytics
        // Tracked in onCreate, so the event is sent again whenever the activity is re-created.
        analytics.track(PayEnrollHelpBankMicroDepositEvent(this, null))
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Click Actions
        val cancelButton = findViewById<View>(WalletIds.actionButton) as Button
        // Both the action button and the close icon only call finish; no result is returned to the
        // caller.
        ViewUtils.bindClickAction(cancelButton, viewUnbinder) { finish() }
        val closeButton = findViewById<View>(WalletIds.closeIcon) as ImageView
        ViewUtils.bindClickAction(closeButton, viewUnbinder) { finish() }
    }
}
