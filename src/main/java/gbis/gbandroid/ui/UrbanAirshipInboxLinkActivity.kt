/*
 * Opens from an inbox link and, on creation, checks whether the app is running with no pending
 * launch. If so, it opens the manager's inbox intent. Otherwise it starts the main screen carrying
 * the link. It finishes itself right after either choice.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.di.IntentDelegate
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.AppStatus
import unnamed.LaunchState
import unnamed.UrbanAirshipManager

class UrbanAirshipInboxLinkActivity : DaggerAppCompatActivity(), AnalyticsSource {
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var urbanAirshipManager: UrbanAirshipManager

    override val analyticsContext = "Urban_Airship_Link"

    override val screenName: String? = null

    private fun startInboxActivity() {
        val intent = intentDelegate.getMainIntent(this).apply {
            // Passes the scheme-specific part of the incoming link URI, or null when the launching
            // intent has no data.
            putExtra("ua_app_link_url", this@UrbanAirshipInboxLinkActivity.intent.data?.schemeSpecificPart)
            flags = this@UrbanAirshipInboxLinkActivity.intent.flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        startActivity(intent)
        // Zero resources suppress the transition animation, matching the no-animation flag set
        // above.
        overridePendingTransition(0, 0)
    }

    private fun startUrbanAirshipIntent() {
        urbanAirshipManager.getInboxIntent()?.let {
            startActivity(it)
        }
    }

    private fun isInboxAvailable() = AppStatus.isRunning() && !LaunchState.current.isPending()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isInboxAvailable()) {
            startUrbanAirshipIntent()
        } else {
            startInboxActivity()
        }

        finish()
    }
}
