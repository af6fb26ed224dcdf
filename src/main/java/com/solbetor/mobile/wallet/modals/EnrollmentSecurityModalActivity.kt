/*
 * Shows the enrollment security help modal, which reports one analytics event when it is created
 * and can only be dismissed, from either its action button or its close icon.
 */
package com.solbetor.mobile.wallet.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.solbetor.mobile.analytics.events.PayEnrollSecurityEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts

class EnrollmentSecurityModalActivity : WalletActivity() {
    override val analyticsContext = "Pay"

    override val screenName: String?
        get() = "Enrollment_Security_Modal"

    override fun getLayoutId(): Int = WalletLayouts.enrollmentSecurityModal

    /**
     * The event is tracked in onCreate, so it is sent each time the activity is created, and again
     * if the system re-creates it from a saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serviceLocator = ServiceLocator.get()
        val analytics = serviceLocator.analytics
        val event = PayEnrollSecurityEvent(this, null)
        analytics.track(event)
    }


    override fun onInitializeViews() {
        super.onInitializeViews()

        // Click Actions
        val cancelButton = findViewById<View>(WalletIds.actionButton) as Button
        // The action button only finishes the activity and sets no result, so the screen that
        // opened the modal gets nothing back.
        ViewUtils.bindClickAction(cancelButton, viewUnbinder) { finish() }
        val closeButton = findViewById<View>(WalletIds.closeIcon) as ImageView
        ViewUtils.bindClickAction(closeButton, viewUnbinder) { finish() }
    }

    companion object {

        /**
         * No extras are added, because this modal has no content that varies with the caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EnrollmentSecurityModalActivity::class.java)
        }
    }
}
