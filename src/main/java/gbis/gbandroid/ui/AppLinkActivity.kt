/*
 * Handles an incoming link as a pass-through screen that records the link, hands it on and
 * finishes inside onCreate. When the session is ready and forceLaunchScreen is off, AppLinkManager
 * supplies the intent to start. Otherwise the launch intent is started with the raw link under
 * app_link_uri.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.IntentDelegate
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.AppLinkEvent
import unnamed.AppLinkManager
import unnamed.FeatureToggles
import unnamed.SessionState

class AppLinkActivity : DaggerAppCompatActivity(), AnalyticsSource {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var appLinkManager: AppLinkManager

    @Inject
    lateinit var crashUtilsDelegate: CrashReporter

    override val analyticsContext: String = "App_Link"

    override val screenName: String?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.dataString?.let { trackAppLink(it) }
        if (shouldUseAppLink()) openAppLink() else launchTargetActivity()
        finish()
    }

    private fun shouldUseAppLink(): Boolean = SessionState.isReady() && !FeatureToggles.forceLaunchScreen.isEnabled()

    /**
     * Analytics failures go to the crash reporter and are swallowed, so they cannot block the
     * redirect.
     */
    private fun trackAppLink(link: String) =
            try {
                analyticsDelegate.track(AppLinkEvent(this, "App", link))
            } catch (ex: Exception) {
                crashUtilsDelegate.logException(ex)
            }

    private fun launchTargetActivity() =
            intentDelegate.createLaunchIntent(this).apply {
                putExtra("app_link_uri", intent.dataString)
                // This assignment replaces any flags that createLaunchIntent set with the incoming
                // intent's flags plus no-animation.
                flags = intent.flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }.also {
                startActivity(it)
                overridePendingTransition(0, 0)
            }


    private fun openAppLink() =
        appLinkManager.getAppLinkIntent()?.let {
            startActivity(it)
        }
}
