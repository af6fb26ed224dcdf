/*
 * Shows a membership upsell modal whose title embeds the maximum transaction time from the wallet
 * delegate. The close icon finishes, the negative button logs a click event and opens payment
 * setup, and the positive button opens a help web page. Every exit runs the overridden finish,
 * which pairs with the ActivityCloser registration made at creation.
 */
package com.solbetor.mobile.savings.clo.modals

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.analytics.events.FindGasFilterPwGbLocationsUpsellCTAClickedEvent
import com.solbetor.mobile.analytics.events.FindGasFilterPwGbLocationsUpsellEvent
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.R
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate

class MembershipUpSellModalActivity : BaseActivity() {

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    override val screenName = "Pay_Membership_Up_Sell"
    override val analyticsContext = "Savings"
    override fun getLayoutId(): Int = R.layout.clo_modal_membership_upsell

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        // The value from getMaximumTransactionTime fills a format argument of the string resource,
        // so that resource needs a matching placeholder.
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.pay_build_time_to_pay, walletUtilsDelegate.getMaximumTransactionTime())

        ViewUtils.setClickListener(findViewById<ImageView>(R.id.close_image_view), null, ::finish)
        // The negative-id button, not the positive one, leads to the tracked click and payment
        // setup.
        ViewUtils.setClickListener(findViewById<Button>(R.id.membership_upsell_negative), null, ::onConfirm)
        ViewUtils.setClickListener(findViewById<Button>(R.id.membership_upsell_positive), null, ::onLearnMore)

        analyticsDelegate.track(FindGasFilterPwGbLocationsUpsellEvent(this, "Automated"))
    }

    private fun onConfirm() {
        analyticsDelegate.track(FindGasFilterPwGbLocationsUpsellCTAClickedEvent(this, "Button"))
        // Payment setup is started first, then finish removes the modal so back navigation skips
        // it.
        startActivity(intentDelegate.getPaymentSetupIntent(this))
        finish()
    }

    /**
     * This does not call finish, so returning from the web page lands back on this modal.
     */
    private fun onLearnMore() {
        startActivity(WebViewActivity.createIntentWithMeta(
                this,
                Uri.parse("https://help.fuelpal.example/hc/en-us/categories/115000778907-Pay-with-FuelPal"),
                webTitle,
                "Pay_Membership_Up_Sell",
                analyticsContext))
    }

    /**
     * The ::finish references in onCreate resolve to this override, so close-icon and button exits
     * also call ActivityCloser.close.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.close(this)
    }

    companion object {
        private const val webTitle = "Pay with FuelPal"

        fun createIntent(context: Context): Intent =
                Intent(context, MembershipUpSellModalActivity::class.java)
    }
}
