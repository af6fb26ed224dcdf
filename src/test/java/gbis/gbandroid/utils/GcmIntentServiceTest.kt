/*
 * Delivers push data to whichever FirebaseMessagingService the manifest registers for the
 * messaging event, then checks up to three effects. These are the broadcast JSON saved under
 * "broadcast" in the data_manager preferences, a BroadcastReceivedEvent posted on the default
 * EventBus, and a posted notification. The test class itself subscribes to EventBus, registering
 * before and unregistering after each test. Preference flags that change the outcome are written
 * before the push.
 */
package gbis.gbandroid.utils

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solbetor.mobile.common.events.BroadcastReceivedEvent
import com.solbetor.ui.broadcast.BroadcastActivity
import gbis.gbandroid.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages through the app's FCM service (Firebase is a stand-in: the test hands it the message). */
@RunWith(RobolectricTestRunner::class)
class GcmIntentServiceTest {
    private val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    /**
     * Read fresh on each access from the shadow NotificationManager, so the list reflects what was
     * posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    /**
     * EventBus's default thread mode delivers on the posting thread, so events are already in this
     * list when push returns.
     */
    private val received = mutableListOf<BroadcastReceivedEvent>()

    @Subscribe
    fun onBroadcast(event: BroadcastReceivedEvent) {
        received += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** A message delivered as Firebase delivers it: to the service the manifest gives the messaging event. */
    private fun push(vararg data: Pair<String, String>) {
        // The intent is limited to the app's own package. The !! fails if the manifest declares no
        // service for that action.
        val service = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!
        // asSubclass throws if the declared service does not extend FirebaseMessagingService. The
        // message is handed straight to onMessageReceived after create.
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)).create().get()
            .onMessageReceived(RemoteMessage.Builder("gb@fcm").setData(mapOf(*data)).build())
    }

    /**
     * The Id 42 is what the stored JSON and the posted event are checked against.
     */
    private val broadcast = """{"Id": 42, "BroadcastType": 1, "IsActive": true, "Modal": {"Details": "Fill up today"}}"""

    @Test
    fun aBroadcastPushIsKeptPostedAndShown() {
        push("Broadcast" to broadcast, "Title" to "Prices rise tomorrow", "Message" to "Fill up today")

        assertTrue(prefs.getString("broadcast", null)!!.contains("42"))
        assertEquals(42, received.single().broadcast.id)
        val shown: Notification = notifications.single()
        assertEquals("Prices rise tomorrow", shown.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent is turned back into an Intent, so the screen it opens
        // can be built and its Modal details read.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(BroadcastActivity::class.java.name, opens.component!!.className)
        val screen = Robolectric.buildActivity(BroadcastActivity::class.java, opens).setup().get()
        assertEquals("Fill up today", screen.findViewById<TextView>(R.id.broadcast_details).text.toString())
    }

    @Test
    fun withPushOffABroadcastIsKeptButNotShown() {
        // With push_enabled false, the event is still posted but no notification is.
        prefs.edit().putBoolean("push_enabled", false).commit()
        push("Broadcast" to broadcast, "Title" to "t", "Message" to "m")
        assertEquals(1, received.size)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun aDiscountPushIsDroppedWhenDiscountsAreNotAllowed() {
        prefs.edit().putBoolean("discount_allowed", false).commit()
        // A Discount channel with discount_allowed false drops the message entirely: nothing is
        // stored and no event is posted.
        push("Broadcast" to broadcast, "com.urbanairship.notification_channel" to "Discount")
        assertNull(prefs.getString("broadcast", null))
        assertTrue(received.isEmpty())
    }

    @Test
    fun anAnalyticsPushIsNotTakenForABroadcast() {
        // A message with an "ll" key is not handled as a broadcast, even though it also carries
        // Broadcast data.
        push("ll" to "{}", "Broadcast" to broadcast)
        assertTrue(received.isEmpty())
        assertTrue(notifications.isEmpty())
    }
}
