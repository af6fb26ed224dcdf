/*
 * Runs an enrollment flow inside a bridged web view, with the presenter making the decisions. When
 * the views are set up, the activity passes the "isUpgrade" extra to the presenter and registers
 * the presenter as the web view's bridge callback and listener. The presenter then calls back
 * through the ShopYourWayView methods to load URLs, open a congratulations screen or close. Back
 * presses and the home button go to the presenter, and only closeActivity actually navigates back.
 */
package com.solbetor.mobile.savings.shopyourway

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.AnalyticsSource

class ShopYourWayEnrollmentActivity : BaseActivity(), ShopYourWayView {
    companion object {
        /**
         * The flag is stored under "isUpgrade", which onInitializeViews reads with a default of
         * false when the extra is absent.
         */
        fun createIntent(context: Context, isUpgrade: Boolean): Intent {
            return Intent(context, ShopYourWayEnrollmentActivity::class.java).apply {
                putExtra("isUpgrade", isUpgrade)
            }
        }
    }

    @Inject
    lateinit var presenter: ShopYourWayPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext: String
        get() = "Shop_Your_Way_Enrollment"

    override val layoutId: Int
        get() = LayoutIds.activity_shop_your_way_enrollment

    override val screenName: String
        get() = "Shop_Your_Way_WebView"

    override val analyticsSource: AnalyticsSource
        get() = this

    /**
     * Back is routed to the presenter instead of closing, so the presenter decides whether to go
     * back or close via closeActivity.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is applied before super.onCreate.
        ActivityCloser.applyEnterTransition(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The web view is torn down before super.onDestroy runs.
        findViewById<BridgedWebView>(ViewIds.webView).onDestroy()

        super.onDestroy()
    }

    override fun onInitializeViews() {
        // The mode is handed over before the presenter is registered as callback and listener.
        presenter.setIsUpgrade(intent.getBooleanExtra("isUpgrade", false))
        findViewById<BridgedWebView>(ViewIds.webView).setBridgeCallback(presenter)
        findViewById<BridgedWebView>(ViewIds.webView).setListener(presenter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button is consumed here and treated as a close request to the presenter.
        if (item.itemId == android.R.id.home) {
            presenter.onClose()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun loadUrl(url: String) {
        findViewById<BridgedWebView>(ViewIds.webView).load(url)
    }

    override fun showSywCongrats() {
        startActivity(intentDelegate.createCongratsIntent(this, getString(StringIds.syw_congrats_text)))
    }

    override fun showPwgbCongrats() {
        startActivity(intentDelegate.createCongratsIntent(this, getString(StringIds.pwgb_congrats_text)))
    }

    override fun closeActivity() {
        // Calls the superclass back handling directly; calling onBackPressed() here would re-enter
        // the override above and loop back to the presenter.
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()

        ActivityCloser.applyExitTransition(this)
    }
}
