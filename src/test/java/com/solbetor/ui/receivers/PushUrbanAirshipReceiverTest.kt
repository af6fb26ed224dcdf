/*
 * Sends broadcasts carrying a push bundle to the app's own package, then reads the in-memory
 * analytics log and the activity the application started. A received push is logged with its
 * title, its text and a default link. Opening a push with an app link starts the main screen on
 * that tab, while an external web link starts nothing. A dismissal is logged with an automated
 * source.
 */
package com.solbetor.ui.receivers

import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.urbanairship.AirshipReceiver
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class PushUrbanAirshipReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * action selects received, opened or dismissed. actions is the JSON of push actions, or null
     * for none. button is the notification button id and is null by default.
     */
    private fun push(action: String, actions: String?, button: String? = null) {
        val message = Bundle().apply {
            putString(PushMessage.EXTRA_TITLE, "Gas alert")
            putString(PushMessage.EXTRA_ALERT, "Prices drop tonight")
            putString(PushMessage.EXTRA_ACTIONS, actions)
        }
        // The category and package are set to this app so the broadcast is delivered inside it.
        app.sendBroadcast(Intent(action).addCategory(app.packageName).setPackage(app.packageName)
            .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, message).putExtra(AirshipReceiver.EXTRA_NOTIFICATION_BUTTON_ID, button))
        // Broadcast delivery is drained from the main looper before anything is checked.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Throws a cast exception if the newest log entry is not an event entry.
     */
    private fun lastEvent() = MemoryAnalyticsLog.getEntries().last() as MemoryAnalyticsEventLogEntry

    @Test
    fun aPostedPushIsReportedWithItsTitleTextAndTheDefaultLink() {
        MemoryAnalyticsLog.clear()
        push(AirshipReceiver.ACTION_PUSH_RECEIVED, null)
        assertEquals("Push_Message_Received", lastEvent().name)
        // With no actions, the logged link falls back to the bare app scheme.
        assertEquals("{Title=Gas alert, Text=Prices drop tonight, Deep_Link_URL=solbetor://}", lastEvent().description)
    }

    @Test
    fun openingAPushWithAnAppLinkOpensItsScreenAndAWebLinkOpensNone() {
        push(AirshipReceiver.ACTION_NOTIFICATION_OPENED, """{"deep_link_action": "solbetor://garage"}""")
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("Garage", next.getStringExtra("extra_screen_to_show"))
        assertEquals("Push_Message_Opened", lastEvent().name)
        assertEquals("Cell", lastEvent().source)

        push(AirshipReceiver.ACTION_NOTIFICATION_OPENED, """{"open_external_url_action": "https://example.com"}""")
        // The web-link action starts no activity through the application.
        assertNull(shadowOf(app).nextStartedActivity)

        push(AirshipReceiver.ACTION_NOTIFICATION_DISMISSED, null)
        assertEquals("Push_Message_Dismissed", lastEvent().name)
        assertEquals("Automated", lastEvent().source)
    }
}
