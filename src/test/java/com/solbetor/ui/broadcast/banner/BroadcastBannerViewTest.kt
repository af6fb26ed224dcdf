/*
 * Checks the home broadcast banner in MainActivity end to end. A broadcast saved through the data
 * manager delegate appears once home is reached, and tapping it starts BroadcastActivity. A
 * broadcast with a modal opens BroadcastActivity by itself only until it is marked shown, and an
 * expired one is cleared and hidden. An FCM message handled by GcmIntentService replaces the
 * stored broadcast, and the banner updates while home stays open. Each step waits with waitFor,
 * because the banner and the modal update asynchronously.
 */
package com.solbetor.ui.broadcast.banner

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.Banner
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.entities.Modal
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.ui.broadcast.BroadcastActivity
import com.google.firebase.messaging.RemoteMessage
import gbis.gbandroid.utils.GcmIntentService
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The home's broadcast banner on the main screen: the stored broadcast (as a push leaves it), its modal, its screen. */
@RunWith(RobolectricTestRunner::class)
class BroadcastBannerViewTest {
    /**
     * The LocalWebServices rule wraps every test in this class.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the delegate from AppComponent again instead of holding one
     * copy.
     */
    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate

    /**
     * Saves an active broadcast of type 2 with a fixed banner text. An expiry date and an empty
     * Modal are added only when asked for.
     */
    private fun store(id: Int, expiry: String? = null, modal: Boolean = false) = dataManager.saveBroadcast(Broadcast().apply {
        this.id = id
        isActive = true
        broadcastType = 2
        expiryDate = expiry
        banner = Banner().apply { text = "Prices rise tomorrow" }
        if (modal) this.modal = Modal()
    })

    private fun openHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Waits until the backstack's current tag is "Home", since the banner lives on the home
        // screen.
        waitFor { activity.backstack.currentTag == "Home" }
        return activity
    }

    private fun MainActivity.banner() = findViewById<View>(R.id.home_broadcast_banner)

    /** The broadcast screens the main screen started so far. */
    private fun MainActivity.broadcastsOpened() = generateSequence { shadowOf(this).nextStartedActivity }
        .count { it.component?.className == BroadcastActivity::class.java.name }

    @Test
    fun storedBroadcastShowsAndATapOpensIt() {
        store(7)
        val activity = openHome()
        waitFor { activity.banner().visibility == View.VISIBLE }
        assertEquals("Prices rise tomorrow", activity.findViewById<TextView>(R.id.broadcastBannerTitle).text.toString())
        assertEquals(0, activity.broadcastsOpened())
        activity.banner().performClick()
        assertEquals(1, activity.broadcastsOpened())
    }

    @Test
    fun itsModalOpensByItselfOnce() {
        store(8, modal = true)
        val first = openHome()
        // On arriving home: the modal opens and is marked shown.
        waitFor { dataManager.isBroadcastModalShown(8) }
        assertEquals(1, first.broadcastsOpened())
        val again = openHome()
        // Idles the looper so anything the second home screen posts has run before checking that
        // no second modal was started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, again.banner().visibility)
        assertEquals(0, again.broadcastsOpened())
    }

    @Test
    fun anExpiredBroadcastGoes() {
        // An expiry date already in the past removes the stored broadcast entirely, not just the
        // banner.
        store(9, expiry = "2020-01-01T00:00:00")
        val activity = openHome()
        waitFor { dataManager.broadcast == null }
        assertEquals(View.GONE, activity.banner().visibility)
    }

    @Test
    fun aBroadcastPushShowsOnTheHomeAtOnce() {
        store(11)
        val activity = openHome()
        waitFor { activity.banner().visibility == View.VISIBLE }
        // The push carries the new broadcast as JSON under the "Broadcast" data key, with a new id
        // and a new banner text.
        Robolectric.buildService(GcmIntentService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("gb@fcm")
            .setData(mapOf("Broadcast" to """{"Id": 12, "BroadcastType": 2, "IsActive": true, "Banner": {"Text": "Fill up today"}}""")).build())
        // The push's event tells the banner its stored broadcast changed: it shows the new one without leaving home.
        waitFor { activity.findViewById<TextView>(R.id.broadcastBannerTitle).text.toString() == "Fill up today" }
    }
}
