package unnamed

import android.content.Intent

/** The screen an opened push message asks for, kept until the main screen takes it after init. */
class UrbanAirshipManager {
    var pendingPushIntent: Intent? = null

    fun getPushIntent(): Intent? = pendingPushIntent.also { pendingPushIntent = null }
}
