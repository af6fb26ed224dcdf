/*
 * Shows the opening screen of the dynamic discount post-activation tutorial and routes its three
 * exits. The call-to-action button logs a CTA-click event and replaces this screen with the
 * carousel activity. The close button logs a close event and then leaves to the savings tab. Back
 * also leaves to savings, but without the close event. navigateToSavings is the shared exit: it
 * starts the main screen on the savings tag, logs an event built from the given source label, and
 * finishes.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.solbetor.mobile.analytics.events.PayDynamicDiscountEducationActivationScreenCTAClickedEvent
import com.solbetor.mobile.analytics.events.PayDynamicDiscountEducationActivationScreenCloseClickedEvent
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_dynamic_discount_post_activation_tutorial.*

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsEventFactory
import unnamed.DisposableExtensions

class DynamicDiscountPostActivationTutorialActivity : BaseActivity() {
    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var analyticsDelegate: AnalyticsDelegate
    @Inject lateinit var walletUtilsDelegate: WalletUtilsDelegate

    override fun getAnalyticsContext(): String? = "Savings"

    override fun getLayoutId(): Int = R.layout.activity_dynamic_discount_post_activation_tutorial

    override fun getScreenName(): String? = "Dynamic_Discount_Post_Activation_Tutorial"

    private fun navigateToSavings(uiSource: String) {
        startActivity(intentDelegate.createMainIntent(this, MainTags.SAVINGS))
        // The uiSource label tells the exits apart in this event: "Back_Button" comes from back
        // and "Button" from the close button.
        analyticsDelegate.trackEvent(AnalyticsEventFactory.create(this, uiSource, walletUtilsDelegate))
        finish()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, DynamicDiscountPostActivationTutorialActivity::class.java)
    }

    /**
     * Back never returns to the previous screen here; it is handled as leaving to savings.
     */
    override fun onBackPressed(){
        navigateToSavings("Back_Button")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() after starting the carousel takes this screen off the back stack, so leaving
        // the carousel does not come back here.
        DisposableExtensions.add(disposablesBag, ViewUtils.onClick(ctaButton) { analyticsDelegate.trackEvent(PayDynamicDiscountEducationActivationScreenCTAClickedEvent(this, "Button"));startActivity(
            DynamicDiscountPostActivationTutorialCarouselActivity.createIntent(this)
        );finish() })
        DisposableExtensions.add(disposablesBag, ViewUtils.onClick(closeButton) { analyticsDelegate.trackEvent(PayDynamicDiscountEducationActivationScreenCloseClickedEvent(this, "Button"));navigateToSavings("Button") })
    }
}
