/*
 * Shows a thank-you screen whose button and close icon both lead home. Each tap first logs an
 * analytics event through analyticsDelegate, built from this activity, the string Button and
 * walletUtilsDelegate. It then starts the home intent created by intentDelegate.
 */
package com.solbetor.mobile.wallet.nsf.resolve

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsDelegate
import unnamed.createEvent

class ThankYouDialogActivity : BaseActivity() {

    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var analyticsDelegate: AnalyticsDelegate
    @Inject lateinit var walletUtilsDelegate: WalletUtilsDelegate

    private val analyticsContextName = "Pay"
    private val analyticsScreenName = "Nsf_Pay_With_Card_Thank_You"

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ThankYouDialogActivity::class.java)
    }

    override val analyticsContext: String get() = analyticsContextName

    override val screenName: String get() = analyticsScreenName

    override fun getLayoutId(): Int = WalletLayouts.activityThankYouDialog

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    /**
     * Both views call navigateHome, so the two exits behave the same way, including the event they
     * log.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()

        findViewById<StyledAppCompatButton>(WalletIds.thankYouButton).setOnClickListener { navigateHome() }
        findViewById<ImageView>(WalletIds.closeButton).setOnClickListener { navigateHome() }
    }

    private fun navigateHome() {
        // The event is logged before startActivity, so it is recorded on every tap that leads
        // home.
        analyticsDelegate.logEvent(createEvent(this, "Button", walletUtilsDelegate))
        startActivity(intentDelegate.createHomeIntent(this, false, false))
    }
}
