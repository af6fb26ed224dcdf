/*
 * Receives a deep-link URI, records an analytics event for it, hands it to another activity and
 * finishes within the same onCreate, so it never shows a screen. App state from
 * AppLifecycleHandlerDelegate and consent from CuebiqFeature with DataManagerDelegate choose the
 * route. One route opens the main intent from IntentDelegate, which carries the URI as the
 * deep_link_uri extra, under the given flags. The other opens the intent that DeepLinkDelegate
 * builds for the URI. A URI that StringUtils.isBlockedDeepLink flags is never forwarded by either
 * route.
 */
package com.solbetor.ui.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.solbetor.mobile.analytics.events.DeepLinkOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AppLifecycleHandlerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.CuebiqFeature
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.utils.StringUtils
import dagger.android.support.DaggerAppCompatActivity
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.hasConsent
import javax.inject.Inject

class DeepLinkActivity : DaggerAppCompatActivity(), AnalyticsSource, AnalyticsContextProvider {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, url: String?): Intent {
            return Intent(context, DeepLinkActivity::class.java).apply {
                data = Uri.parse(url)
            }
        }
    }

    @Inject lateinit var deepLinkDelegate: DeepLinkDelegate
    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var analyticsDelegate: AnalyticsDelegate
    @Inject lateinit var appLifecycleHandlerDelegate: AppLifecycleHandlerDelegate
    @Inject lateinit var cuebiqFeature: CuebiqFeature
    @Inject lateinit var datamanagerDelegate: DataManagerDelegate
    @Inject lateinit var crashUtilsDelegate: CrashReporter

    override val screenName: String? = null

    override val analyticsContext: String = "Deep_Link"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val url = intent.dataString
        trackDeepLinkOpened(url)

        // This branch is taken only when the app is running and not in the background. Consent
        // then chooses between restarting the task at the main screen and opening the link's
        // target directly.
        if (isAppLaunchFresh()) {
            if (hasCuebiqConsent()) {
                // NEW_TASK together with CLEAR_TASK replaces the whole existing task with the main
                // activity.
                launchWithFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } else {
                launchDeepLink()
            }
        } else {
            // Otherwise the incoming intent's own flags are reused, with NO_ANIMATION added so the
            // hand-off shows no transition.
            launchWithFlags(getIntent().flags or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        finish()
    }

    private fun launchWithFlags(intentFlags: Int) {
        val intent = getIntent()
        val url = intent.dataString

        val rootIntent = intentDelegate.getMainIntent(this)
        // A blocked URL still opens the main screen, but without the deep_link_uri extra.
        if (!StringUtils.isBlockedDeepLink(url)) {
            rootIntent.putExtra("deep_link_uri", url)
        }
        rootIntent.flags = intentFlags
        checkDeepLinkUrl(url)
        startActivity(rootIntent)
        // Zero for both the enter and the exit animation suppresses the visible transition.
        overridePendingTransition(0, 0)
    }

    private fun launchDeepLink() {
        val intent = getIntent()
        val url = intent.dataString
        val launchIntent = deepLinkDelegate.getDeepLinkIntent(this, url)
        checkDeepLinkUrl(url)
        // Both conditions must hold. A null intent from the delegate or a blocked URL starts
        // nothing, and onCreate still finishes the activity.
        if (launchIntent != null && !StringUtils.isBlockedDeepLink(url)) {
            startActivity(launchIntent)
        }
    }

    private fun checkDeepLinkUrl(url: String?) {
        if (url != null && StringUtils.isBlockedDeepLink(url)) {
            // Blocked deep links are currently not reported to the user.
        }
    }

    private fun isAppLaunchFresh() = appLifecycleHandlerDelegate.isAppRunning() && !appLifecycleHandlerDelegate.isInBackground()

    /**
     * The && is evaluated left to right, so the stored consent is only read when the feature is
     * enabled.
     */
    private fun hasCuebiqConsent() = cuebiqFeature.isEnabled() && datamanagerDelegate.cuebiqConsent.hasConsent()

    /**
     * A null URL records nothing. Any exception thrown while tracking goes to CrashReporter
     * instead of interrupting the routing in onCreate.
     */
    private fun trackDeepLinkOpened(url: String?) { try {
        if (url != null) {
            analyticsDelegate.trackEvent(
                DeepLinkOpenedEvent(
                    this,
                    "App",
                    url
                )
            )
        }
    } catch (e: Exception) {
        crashUtilsDelegate.logException(e)
    } }
}
