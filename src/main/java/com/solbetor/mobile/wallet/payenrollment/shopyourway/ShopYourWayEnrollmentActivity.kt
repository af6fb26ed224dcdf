/*
 * Hosts the enrollment web page in a bridged web view, while the presenter decides what happens
 * next. On view setup the activity reads the upgrade flag from its intent and passes it to the
 * presenter. The presenter then calls back through the delegate methods to load a URL, open a
 * congratulations screen or close. Back and home presses go to the presenter rather than closing
 * the screen directly. The lateinit presenter must be set before any of these run, and it must
 * implement both BridgeCallback and BridgedWebView.Listener.
 */
package com.solbetor.mobile.wallet.payenrollment.shopyourway

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.google.android.material.appbar.AppBarLayout
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback

class ShopYourWayEnrollmentActivity : BaseActivity(), ShopYourWayEnrollmentDelegate {

    companion object {

        /**
         * The extra key must match the one read in onInitializeViews, or the flag silently falls
         * back to false.
         */
        fun createIntent(context: Context, isUpgrade: Boolean): Intent {
            val intent = Intent(context, ShopYourWayEnrollmentActivity::class.java)
            intent.putExtra("isUpgrade", isUpgrade)
            return intent
        }

    }

    lateinit var presenter: ShopYourWayEnrollmentPresenter

    override fun onInitializeViews() {
        // An intent built without createIntent lacks this extra and yields false.
        val isUpgrade = intent.getBooleanExtra("isUpgrade", false)
        presenter.initialize(isUpgrade)
    }

    /**
     * Back never closes the screen here, because only the presenter's call to closeActivity does
     * that.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            presenter.onHomeSelected()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The web view is torn down before the base class runs its own destroy steps.
        findViewById<BridgedWebView>(R.id.bridgedWebView).onDestroy()
        super.onDestroy()
    }

    override fun openSYWCongratulations() {
        startActivity(CongratulationsActivity.createIntent("SYW", this))
    }

    override fun openSolbeTorCongratulations() {
        startActivity(CongratulationsActivity.createIntent("SolbeTor", this))
    }

    override fun loadUrl(url: String) {
        // Both listeners are attached before load so that page events from the first load reach
        // the presenter.
        findViewById<BridgedWebView>(R.id.bridgedWebView).setBridgeCallback((presenter as BridgeCallback))
        findViewById<BridgedWebView>(R.id.bridgedWebView).setListener((presenter as BridgedWebView.Listener))
        findViewById<BridgedWebView>(R.id.bridgedWebView).load(url)
    }

    override fun closeActivity() {
        // This calls the base implementation to skip the override above, which would otherwise
        // route back to the presenter.
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_your_way_enrollment
    }

    override fun getToolbar(): Toolbar? {
        return findViewById<View>(R.id.toolBar) as Toolbar
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(R.id.appBarlayout)
    }

    override val analyticsContext: String
        get() = "Shop_Your_Way_Enrollment"

    override val screenName: String
        get() = "Shop_Your_Way_WebView"

}
