/*
 * Modal screen with two actions: the close button only finishes it, while the pay button tracks a
 * "Button" event, opens the pay intent with both flags false, and then finishes. It uses no app
 * bar and no toolbar.
 */
package com.solbetor.mobile.wallet.mobilepay.eligibility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsDelegate
import unnamed.createEvent

class NotPwgbMemberActivity : BaseActivity() {

    /**
     * Field injection; these must be set before onCreate runs the click handlers.
     */
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    override val analyticsContext: String = "Pay"

    override val screenName: String = "Payments_Not_PwGB_Member_Modal"

    override fun getLayoutId() = WalletLayouts.activityNotPwgbMember

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(WalletIds.closeButton).setOnClickListener {
            finish()
        }

        // The tracking event is built from this activity and the wallet utils, so it follows its
        // screen name and context.
        findViewById<Button>(WalletIds.payButton).setOnClickListener {
            analyticsDelegate.track(createEvent(this, "Button", walletUtilsDelegate))
            startActivity(intentDelegate.payIntent(this, false, false))
            // Finishing after starting the pay screen keeps this modal off the back stack.
            finish()
        }
    }
    companion object {

        /**
         * Takes no extras, so a caller only needs a Context.
         */
        fun createIntent(context: Context) = Intent(context, NotPwgbMemberActivity::class.java)
    }
}
