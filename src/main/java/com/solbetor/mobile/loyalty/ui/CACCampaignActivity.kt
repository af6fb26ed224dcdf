/*
 * Hosts a campaign web page inside a bridged web view, with an injected presenter supplying the
 * bridge callback. loadUrl attaches that callback and a private listener to the view. The listener
 * loads the page once the view is configured and hides progress when a page finishes. Other view
 * methods open login for a result or send a URL to an external viewer.
 */
package com.solbetor.mobile.loyalty.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.LayoutIds4
import unnamed.StringIds3
import unnamed.ViewIds4

class CACCampaignActivity : BaseActivity(), CACCampaignView {

    @Inject
    internal lateinit var presenter: CACCampaignPresenter

    @Inject
    internal lateinit var intentDelegate: IntentDelegate

    @Inject
    internal lateinit var config: DataManagerDelegate

    override val screenName: String
        get() = "CAC_Campaign"

    override val analyticsContext: String
        get() = "CAC"

    /**
     * Layout, app bar and toolbar are supplied through getter functions, and this screen has a
     * toolbar but no app bar layout.
     */
    override fun getLayoutId() = LayoutIds4.activity_cac_campaign

    override fun getAppBarLayout(): AppBarLayout? = null

    /**
     * Looked up on every access and nullable, so loadUrl and onDestroy quietly do nothing if the
     * layout lacks the view.
     */
    private val bridgedWebView: BridgedWebView? get() = findViewById(ViewIds4.bridgedWebView)

    override fun getToolbar(): Toolbar? = findViewById(ViewIds4.toolbar)

    /**
     * Nothing is loaded here directly: the URL is kept by the listener and only loaded once the
     * view reports it is configured.
     */
    override fun loadUrl(url: String) {
        bridgedWebView?.let {
            it.setBridgeCallback(presenter.bridgeCallback)
            it.setListener(CampaignWebListener(it, this, url))
        }
    }

    override fun openLogin() {
        // 535 is the request code for the login result
        startActivityForResult(intentDelegate.createLoginIntent(this, getString(StringIds3.cac_login_title),
            getString(StringIds3.cac_login_message),
            true,
            false),
            535)
    }

    /**
     * The string is turned into a Uri as is and handed to whichever app handles ACTION_VIEW for
     * it.
     */
    override fun openExternalUrl(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }

    /**
     * The web view is torn down before the base activity runs its own destruction.
     */
    override fun onDestroy() {
        bridgedWebView?.onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private class CampaignWebListener(private val bridgedView: BridgedWebView,
                                      connectedAccountsCampaignActivity: CACCampaignActivity,
                                      private val url: String) : BridgedWebView.Listener {

        override fun onConfigured() {
            bridgedView.load(url)
        }

        override fun onShowFileChooser(view: WebView?,
                                       callback: ValueCallback<Array<Uri>>?,
                                       params: WebChromeClient.FileChooserParams?) {
            super.onShowFileChooser(view, callback, params)
        }

        /**
         * Any finished page hides the view's progress indicator, and the finished URL is ignored.
         */
        override fun onPageFinished(url: String?) {
            bridgedView.hideProgress()
        }

        override fun onWebViewError() {
        }
    }

    companion object IntentFactory {

        /**
         * The campaignId argument is stored under the "arg_campaign_url" key.
         */
        fun createIntent(context: Context, campaignId: String): Intent {
            val intent = Intent(context, CACCampaignActivity::class.java)
            intent.putExtra("arg_campaign_url", campaignId)
            return intent
        }
    }
}
