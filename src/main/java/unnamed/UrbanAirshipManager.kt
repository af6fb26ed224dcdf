package unnamed

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.profile.inbox.InboxListActivity

/** The screen an opened push message asks for, kept until the main screen takes it after init. */
class UrbanAirshipManager(private val context: Context) {
    var pendingPushIntent: Intent? = null

    fun getPushIntent(): Intent? = pendingPushIntent.also { pendingPushIntent = null }

    /** The Airship message center's screen, the app's inbox (UrbanAirshipInboxLinkActivity). */
    fun getInboxIntent(): Intent? = InboxListActivity.createIntent(context)
}
