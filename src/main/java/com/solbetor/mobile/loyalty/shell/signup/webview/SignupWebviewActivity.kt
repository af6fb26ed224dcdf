/*
 * Hosts the loyalty signup page in a WebView and routes navigation to SignupPresenter.
 * onInitializeViews configures the web view, attaches a geolocation-granting chrome client and a
 * SignupWebViewClient built on the presenter, then tells the presenter the views are ready. The
 * SignupView methods it overrides act on the web view, the loading view and a toast.
 * onSignupComplete opens SignupCompleteActivity with the member id.
 */
package com.solbetor.mobile.loyalty.shell.signup.webview

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.loyalty.shell.signup.complete.SignupCompleteActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LoyaltyLayoutIds
import unnamed.LoyaltyStringIds
import unnamed.LoyaltyViewIds

class SignupWebviewActivity : BaseActivity(), SignupView {

    override fun getAnalyticsSource(): AnalyticsSource = this

    private val aC = "Shell_Loyalty_Signup_WebView"

    private val screenN = "Shell_Loyalty_Signup_WebView"

    @Inject
    lateinit var presenter: SignupPresenter

    override fun onSignupComplete(memberId: String?) {
        startActivity(SignupCompleteActivity.newIntent(memberId, this))
    }

    override fun getLayoutId(): Int = LoyaltyLayoutIds.activity_signup_webview

    override fun getToolbar(): Toolbar = findViewById(LoyaltyViewIds.toolbarView)

    override fun getAppBarLayout(): AppBarLayout = findViewById(LoyaltyViewIds.appBarLayoutView)

    override fun showLoading() = ViewUtils.show(findViewById<LinearLayout>(LoyaltyViewIds.webview_loading))

    /**
     * Calls the superclass back handling directly, because onBackPressed here only forwards to the
     * presenter.
     */
    override fun closeActivity() = super.onBackPressed()

    override fun getAnalyticsContext(): String = aC
    override fun getScreenName(): String = screenN

    override fun showErrorToast() = ToastFactory.showToast(this, LoyaltyStringIds.general_error_message, 3500)

    override fun hideWebView() = ViewUtils.hide(findViewById<WebView>(LoyaltyViewIds.webview))

    override fun loadUrl(url: String) {
        findViewById<WebView>(LoyaltyViewIds.webview).loadUrl(url)
    }

    override fun onBackPressed() = presenter.onBackPressed()

    override fun onInitializeViews() {
        val webview = findViewById<WebView>(LoyaltyViewIds.webview)
        webview.settings?.apply {
            setGeolocationEnabled(true)
            setDomStorageEnabled(true)
            javaScriptEnabled = true
        }
        webview.webChromeClient = GeolocationChromeClient()

        // Hardware back first steps back through the page history. Only when the web view has no
        // history, or on any key-up, is the event left unconsumed for the activity's own back
        // handling.
        webview.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                    webview.goBack()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Both clients are attached before the presenter is notified, so any page it loads from
        // onViewsInitialized already runs with them.
        webview.webViewClient = SignupWebViewClient(presenter)
        presenter.onViewsInitialized()
    }

    class GeolocationChromeClient : WebChromeClient() {
        /**
         * The third argument false means the grant is not retained for later requests from that
         * origin.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Grants geolocation to the page without prompting
            callback.invoke(origin, true, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button goes to the presenter and is reported as handled.
        if (item.itemId == android.R.id.home) {
            presenter.onHomeSelected()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, SignupWebviewActivity::class.java)
    }
}
