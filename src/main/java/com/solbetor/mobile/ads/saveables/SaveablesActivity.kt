/*
 * Hosts a web page inside a scrolling screen with save, remove and notification controls, acting
 * as the view that a SaveablesPresenter drives. Lifecycle callbacks hand the launch arguments,
 * menu setup and initialization to the presenter, which then calls back through the SaveablesView
 * methods to show or hide parts of the screen, load a URL with headers and open dialogs. Web
 * events such as finished pages, title changes, link navigation and the load check run through the
 * presenter before anything on screen changes. The loaded URL is kept so that geolocation prompts
 * can be granted only to that page's origin.
 */
package com.solbetor.mobile.ads.saveables

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import android.widget.Switch

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.AdsIds
import unnamed.AdsLayouts
import unnamed.AdsMenus
import unnamed.AdsStrings

/**
 * Layout views are looked up in onConnectViews, so the lateinit fields must not be touched before
 * it runs.
 */
class SaveablesActivity : BaseActivity(), SaveablesView {

    private val screenNameValue = "Saveables_Web_View"

    private val analyticsContextValue = "Saveables_Web_View"

    private lateinit var webView: WebView
    private lateinit var dropdownLayout: ViewGroup
    private lateinit var saveButtonLayout: ViewGroup
    private lateinit var notificationsSwitch: Switch

    private var extras: Bundle? = null
    private var menu: Menu? = null
    private lateinit var progressBarLayout: View
    private lateinit var scrollView: NestedScrollView
    /**
     * This switch has the same view id as notificationsSwitch. Setting isChecked through either
     * field fires the listener set below whenever the state changes.
     */
    private lateinit var enabledNotificationSwitch: Switch
    private lateinit var loadingText: String
    /**
     * Holds the last URL passed to loadUrl, or null before any load. The geolocation prompt
     * compares origins against it.
     */
    private var loadedUrl: String? = null

    @Inject
    internal lateinit var presenter: SaveablesPresenter

    companion object {
        /**
         * Packs the window id under the "Id" extra as an Int.
         */
        fun createIntent(context: Context, windowId: Int): Intent {
            val intent = Intent(context, SaveablesActivity::class.java)
            intent.putExtra("Id", windowId)
            return intent
        }
    }

    override val analyticsContext get() = analyticsContextValue

    override fun getAnalyticsSource(): AnalyticsSource = this

    override fun getAppBarLayout(): AppBarLayout? = findViewById(AdsIds.app_bar_layout)

    override fun getLayoutId(): Int = AdsLayouts.activity_saveables

    override val screenName get() = screenNameValue

    override fun getToolbar(): Toolbar? = findViewById(AdsIds.toolbar)

    override fun onConnectViews() {
        super.onConnectViews()

        webView = findViewById(AdsIds.activity_saveables_webview)
        dropdownLayout = findViewById(AdsIds.activity_saveables_dropdown_layout)
        saveButtonLayout = findViewById(AdsIds.activity_saveables_save_layout)
        notificationsSwitch = findViewById(AdsIds.activity_saveables_enable_notifications_switch)
        progressBarLayout = findViewById(AdsIds.activity_saveables_progress_bar_layout)
        scrollView = findViewById(AdsIds.activity_saveables_scroll_view)

        ViewUtils.bindClick(findViewById<View>(AdsIds.activity_saveables_save_button), viewUnbinder, this::onSaveToHomeScreenClick)
        ViewUtils.bindClick(findViewById<View>(AdsIds.activity_saveables_remove_button), viewUnbinder, this::onRemoveCardClick)

        // The listener forwards every state change to the presenter, including changes made in
        // code by checkNotifications and uncheckNotifications.
        enabledNotificationSwitch = findViewById(AdsIds.activity_saveables_enable_notifications_switch)
        enabledNotificationSwitch.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            setNotificationsEnabled(isChecked)
        }

        // The resolved text is not used.
        resources.getString(AdsStrings.overflow_more)
        loadingText = resources.getString(AdsStrings.label_loading)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(AdsMenus.menu_saveables, menu)
        // The menu is stored before initializeMenu so the presenter's calls to hideMenuItem or
        // showMenuItem can find the action item. Until this runs, menu is null and those calls do
        // nothing.
        this@SaveablesActivity.menu = menu

        presenter.initializeMenu()

        return true
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        // Passes whatever onLoadArguments stored earlier, or null if it has not run.
        presenter.onLoadArguments(extras)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewUnbinder.unbind()
        // Clears the listener so that no later change to the switch reaches a presenter that has
        // been destroyed.
        enabledNotificationSwitch.setOnCheckedChangeListener(null)
        presenter.onDestroy()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        setupWebView()
        presenter.initialize()
    }

    override fun onLoadArguments(arguments: Bundle?) {
        super.onLoadArguments(arguments)
        extras = arguments
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter handles the overflow action, but the call still falls through to super, so
        // the base class also sees every item.
        if (item.itemId == AdsIds.menu_saveables_action) {
            presenter.onMoreOverflowClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // The presenter is notified before the base class finishes its own post-create work.
        presenter.onPostCreate()
        super.onPostCreate(savedInstanceState)
    }

    override fun loadUrl(url: String, header: Map<String, String>) {
        // The URL is stored before loading so that a geolocation prompt raised during this load is
        // checked against it.
        loadedUrl = url
        webView.loadUrl(url, header)
    }

    private fun isSameOrigin(origin: String?, url: String?): Boolean {
        if (origin == null || url == null) return false
        val a = Uri.parse(origin)
        val b = Uri.parse(url)
        val hostA = a.host ?: return false
        val hostB = b.host ?: return false
        return a.scheme.equals(b.scheme, ignoreCase = true) &&
            hostA.equals(hostB, ignoreCase = true) &&
            a.port == b.port
    }

    override fun setTitle(title: String?) {
        supportActionBar?.setTitle(title)
    }

    override fun showWebView() {
        ViewUtils.show(scrollView)
    }

    override fun hideMenuItem() {
        menu?.apply {
            findItem(AdsIds.menu_saveables_action)?.apply {
                isVisible = false
            }
        }
    }

    override fun showMenuItem() {
        menu?.apply {
            findItem(AdsIds.menu_saveables_action)?.apply {
                isVisible = true
            }
        }
    }

    override fun showSaveButton() {
        ViewUtils.show(saveButtonLayout)
    }

    override fun showDropdown() {
        ViewUtils.show(dropdownLayout)
    }

    override fun hideProgressBar() {
        ViewUtils.hide(progressBarLayout)
    }

    /**
     * Replaces the title with the loading label and swaps the content for the progress bar.
     * showWebView and hideProgressBar undo these changes.
     */
    override fun showLoading() {
        supportActionBar?.setTitle(loadingText)
        ViewUtils.show(progressBarLayout)
        ViewUtils.hide(scrollView)
    }

    override fun hideDropdown() {
        ViewUtils.hide(dropdownLayout)
    }

    override fun hideSaveButton() {
        ViewUtils.hide(saveButtonLayout)
    }

    override fun uncheckNotifications() {
        notificationsSwitch.isChecked = false
    }

    /**
     * The dialog cannot be cancelled, so the user has to press a button. Only the positive button
     * calls the presenter, while the dismiss listener runs however the dialog closes.
     */
    override fun showRemoveDialog(cardTitle: String?) {
        MaterialDialog.Builder(this).apply {
            this.title(getString(AdsStrings.remove_dialog_title, cardTitle))
            this.content(AdsStrings.remove_dialog_content)
            this.positiveText(AdsStrings.dialog_positive)
            this.cancelable(false)
            this.negativeText(AdsStrings.dialog_negative)
            this.onPositive(MaterialDialog.SingleButtonCallback { _, _ -> presenter.onRemoveCardPositiveClick() })
            this.dismissListener(presenter.removeCardDismissListener)
        }.show()
    }

    override fun showSaveDialog() {
        MaterialDialog.Builder(this).apply {
            this.title(AdsStrings.save_dialog_title)
            this.content(AdsStrings.save_dialog_content)
            this.positiveText(AdsStrings.dialog_positive)
            this.negativeText(AdsStrings.dialog_negative)
            this.onPositive(MaterialDialog.SingleButtonCallback { _, _ -> presenter.onShowNotificationsPositiveClick() })
            this.onNegative(MaterialDialog.SingleButtonCallback { _, _ -> presenter.onShowNotificationsNegativeClick() })
            this.dismissListener(presenter.showNotificationsDismissListener)
        }.show()
    }

    override fun checkNotifications() {
        notificationsSwitch.isChecked = true
    }

    override fun checkWebViewLoaded() {
        // The expression is read as a global name in the page. The callback gets its value as a
        // JSON string, which the presenter checks.
        webView.evaluateJavascript("hasSaveablesWebviewSuccessfullyLoaded", { s ->
            presenter.onWebViewValidation(s)
        })
    }

    fun setNotificationsEnabled(isChecked: Boolean) {
        presenter.onNotificationsToggled(isChecked)
    }

    private fun setupWebView() {
        webView.webChromeClient = object : WebChromeClient() {

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // Supports window.open and target links: a new WebView is handed to the transport,
                // and the message is sent so the requesting page receives the window. Returning
                // true reports that a window was created.
                val newWebView = WebView(this@SaveablesActivity)
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String,
                                                            callback: GeolocationPermissions.Callback) {
                // Grants location only when the requesting origin matches the loaded URL's origin.
                // The last argument, false, keeps the decision from being remembered.
                callback.invoke(origin, isSameOrigin(origin, loadedUrl), false)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                // Each title the page reports goes to the presenter rather than straight to the
                // toolbar.
                presenter.titleUpdated(title)
            }
        }

        // Configure web view
        val webSettings = webView.settings
        // Multiple-window support is what makes the WebView call onCreateWindow above.
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webView.setOnKeyListener(BackKeyListener())
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                presenter.onWebViewPageFinishedLoading()
                super.onPageFinished(webView, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // When the presenter claims the URL, returning true stops the WebView from loading
                // it.
                if (presenter.shouldOverrideUrlLoading(url)) return true

                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    private class BackKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // Only ACTION_DOWN is handled, so the matching ACTION_UP returns false. With no back
            // history, false lets the activity treat Back as usual.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                val webView = v as WebView
                if (webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            }
            return false
        }
    }

    internal fun onRemoveCardClick() {
        presenter.onRemoveCardClick()
    }

    internal fun onSaveToHomeScreenClick() {
        presenter.onSaveToHomeScreenClick()
    }
}
