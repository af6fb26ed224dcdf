/*
 * Hosts a bridged web view and turns the events of its view model into web view calls and screen
 * launches. The view model is set as both listener and bridge callback on the web view, so page
 * and bridge calls reach it. It answers by emitting Event values, which the observer registered in
 * onCreate handles. Vehicle setup is a round trip: the view model keeps the page's callback id,
 * this activity launches setup for a result, and it invokes that callback when setup succeeds.
 * Each resume asks the view model to refresh, and finish reports whether the rating dialog was
 * requested.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.webservices.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_simple_bridge.bridgedWebView
import unnamed.AnalyticsDelegate
import dagger.Lazy

/**
 * Provides a vanilla implementation of [com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView]
 *
 * The URL to be loaded (required): Pass in 'arg_url'
 *
 * Additional Analytics context (optional): Pass in 'arg_analytics_context'
 *
 * Additional analytics screen name (optional): Pass in 'arg_analytics_screen_name'
 */
open class SimpleBridgeActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, url: String?, analyticsContext: String = "", screenName: String? = null): Intent =
            Intent(context, SimpleBridgeActivity::class.java).apply {
                putExtra(ARG_ANALYTICS_CONTEXT, analyticsContext)
                putExtra(ARG_ANALYTICS_SCREEN_NAME, screenName)
                putExtra(ARG_URL, url)
            }

        private const val ARG_ANALYTICS_CONTEXT = "arg_analytics_context"
        private const val ARG_ANALYTICS_SCREEN_NAME = "arg_analytics_screen_name"

        /**
         * Public because the module reads the URL extra through this key.
         */
        const val ARG_URL = "arg_url"
    }

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * The Lazy wrapper delays building the view model until viewModel is first read.
     */
    @Inject
    lateinit var lazyViewModel: Lazy<SimpleBridgeViewModel>

    /**
     * The first read here happens in onCreate, after super.onCreate.
     */
    private val viewModel by lazy { lazyViewModel.get() }

    /**
     * The value is read again from the extras on every access and falls back to "" when the extra
     * or the extras are missing.
     */
    override val analyticsContext: String get() = intent.extras?.getString(ARG_ANALYTICS_CONTEXT) ?: ""
    override val screenName: String? get() = intent.extras?.getString(ARG_ANALYTICS_SCREEN_NAME)

    /**
     * This flag is set only by the ShowAppRatingDialog event and read only in finish.
     */
    private var shouldShowRateUsDialog = false

    override fun finish() {
        // Result code that tells the caller to show the app rating dialog
        if (shouldShowRateUsDialog) {
            // The result must be set before super.finish for the caller to receive it.
            setResult(1886)
        } else {
            setResult(Activity.RESULT_OK)
        }

        super.finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_bridge

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed setup skips this block, so the stored callback id stays and the
        // page is not called back.
        if (requestCode == 1704 && resultCode == Activity.RESULT_OK) {
            viewModel.addVehicleCallbackId?.let { callbackId ->
                bridgedWebView.invokeCallback(callbackId)
            }

            // The id is cleared after use so a later successful setup result cannot fire the same
            // page callback twice.
            viewModel.addVehicleCallbackId = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is passed as lifecycle owner, so events reach this observer only while the
        // activity is started.
        viewModel.events.observe(this, Observer { it ->
            when (it) {
                is LoadUrl -> bridgedWebView.load(it.url)
                is RefreshUrl -> bridgedWebView.refresh(it.url)
                // This goes through the overridden finish, so the rating flag still picks the
                // result code.
                Finish -> finish()
                // Request code 1704 is the value that onActivityResult checks. By the time this
                // event arrives, the view model has already stored the page's callback id.
                AddVehicle ->
                    startActivityForResult(
                        intentDelegate.createSetupVehicleIntent(
                            this,
                            "Setup Your Car Profile",
                            "In order to provide pricing and relevant service information, we need to know a little about your car.",
                            "Save Vehicle",
                            false
                        ), 1704
                    )
                // No result is awaited. When the user comes back, onResume triggers a refresh,
                // which reloads the page.
                LinkCard -> startActivity(intentDelegate.createLinkCardIntent(this, false))
                DiscountPermision -> {
                    startActivity(intentDelegate.createDiscountPermissionIntent(this))
                    finish()
                }
                // This only records the request. The dialog itself is left to the caller, which
                // reads it from the result code.
                ShowAppRatingDialog -> shouldShowRateUsDialog = true
                Login -> startActivity(intentDelegate.createLoginIntent(
                    this,
                    getString(R.string.login_title),
                    getString(R.string.login_message),
                    true,
                    false
                ))
            }
        })

        // This wiring is what lets onConfigured, onWebViewError and invoke reach the view model.
        bridgedWebView.apply {
            setListener(viewModel)
            setBridgeCallback(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume after creation emits nothing, and later resumes emit RefreshUrl.
        viewModel.refresh()
    }
}
