/*
 * Robolectric tests of DiscountNotificationActivity, whose checkboxes show only for what is still
 * missing and whose Enable button opens the settings for the first missing, ticked item. The first
 * test starts from a SimpleBridgeActivity page and calls its Android JavaScript interface with
 * dismissAndGetNotificationPermission, checking that the screen is started and the page finishes.
 * It then walks notifications, then location, changing the shadow state and pausing and resuming
 * the controller so the screen checks again. The second blocks the Discount channel, expects
 * Enable to open that channel's settings, and expects Enable to start nothing and close once both
 * boxes are unticked.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.webservices.R
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.solbetor.mobile.webservices.ui.bridgedweb.JSInterface
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices

/** The deals' notification permission screen, opened by a bridged web page: Enable opens what is still missing. */
@RunWith(RobolectricTestRunner::class)
class DiscountNotificationTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Returns the controller rather than the activity so a test can drive pause and resume later.
     */
    private fun open() = Robolectric.buildActivity(DiscountNotificationActivity::class.java).setup()

    /**
     * Idles the main looper after the click so work the click posts has run before the test
     * asserts.
     */
    private fun DiscountNotificationActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the visibility is read, so the CheckBox type matters only for the lookup.
     */
    private fun DiscountNotificationActivity.visible(id: Int) = findViewById<CheckBox>(id).visibility == View.VISIBLE

    @Test
    fun thePagesPermissionRequestOpensTheScreenWhoseEnableOpensTheMissingSettingsInTurn() {
        val page = Robolectric.buildActivity(SimpleBridgeActivity::class.java, SimpleBridgeActivity.createIntent(context,
            "http://${services.server.host()}/pages/offers", "Pay", "Offers")).setup().get()
        // The bridged view's first child is the WebView holding the JavaScript interface
        // registered under the name Android.
        val web = page.findViewById<BridgedWebView>(R.id.bridgedWebView).getChildAt(0) as WebView
        (shadowOf(web).getJavascriptInterface("Android") as JSInterface).gbNative("dismissAndGetNotificationPermission", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The page starts the permission screen and finishes itself; both are checked here.
        assertEquals(DiscountNotificationActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)

        // With app notifications off, both boxes show on the new screen and notifications come
        // first: Enable opens the app notification settings for this package.
        shadowOf(notifications).setNotificationsEnabled(false)
        val controller = open()
        val screen = controller.get()
        assertTrue(screen.visible(StationIds.NOTIFICATION_CHECKBOX) && screen.visible(StationIds.LOCATION_CHECKBOX))
        screen.tap(StationIds.ENABLE_BUTTON)
        val appSettings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, appSettings.action)
        assertEquals(context.packageName, appSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // back from the settings with notifications on: only the location is left
        shadowOf(notifications).setNotificationsEnabled(true)
        // Pausing and resuming makes the screen check again, as on returning from settings; the
        // notification box then hides.
        controller.pause().resume()
        assertEquals(View.GONE, screen.findViewById<CheckBox>(StationIds.NOTIFICATION_CHECKBOX).visibility)
        screen.tap(StationIds.ENABLE_BUTTON)
        // With only location missing, Enable opens the app details settings page instead.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)

        // Fine location granted leaves nothing missing, so after the next resume Enable only
        // finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        controller.pause().resume()
        assertEquals(View.GONE, screen.findViewById<CheckBox>(StationIds.LOCATION_CHECKBOX).visibility)
        screen.tap(StationIds.ENABLE_BUTTON)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aBlockedDealsChannelOpensItsSettingsAndAnUntickedPermissionIsNotAskedFor() {
        // A channel with id Discount at IMPORTANCE_NONE counts as missing notifications, so the
        // notification box shows and Enable targets that channel.
        notifications.createNotificationChannel(NotificationChannel("Discount", "Discount", NotificationManager.IMPORTANCE_NONE))
        val screen = open().get()
        assertTrue(screen.visible(StationIds.NOTIFICATION_CHECKBOX))
        screen.tap(StationIds.ENABLE_BUTTON)
        val channel = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        // The intent carries the channel id so settings open on that channel.
        assertEquals("Discount", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))

        // both unticked: nothing to enable, the screen closes
        screen.tap(StationIds.NOTIFICATION_CHECKBOX)
        screen.tap(StationIds.LOCATION_CHECKBOX)
        screen.tap(StationIds.ENABLE_BUTTON)
        // The channel settings intent was already taken off the queue, so null here means the last
        // Enable started nothing.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
