/*
 * Robolectric tests of PriceHikeAlertsActivity's state under a given alerts channel and a given
 * app-wide notification switch. Each test creates the channel, whose id is the screen's label,
 * before opening the screen. The screen then shows either the enabled text or a button, and
 * clicking the button starts a system settings screen.
 */
package com.solbetor.mobile.main.ui.pricehike

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PriceHikeAlertsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric's NotificationManager shadow keeps created channels, so the screen sees them
     * when it opens.
     */
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The alerts' channel, as the push part creates it under the screen's label. */
    private fun channel(importance: Int) =
        notifications.createNotificationChannel(NotificationChannel(app.getString(R.string.label_price_hike_alerts), "alerts", importance))

    /**
     * setup runs create, start and resume, so the screen has read the notification state before
     * the assertions.
     */
    private fun open() = Robolectric.buildActivity(PriceHikeAlertsActivity::class.java).setup().get()

    private fun PriceHikeAlertsActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun enabledAlertsShowTheEnabledState() {
        // IMPORTANCE_DEFAULT with notifications on counts as enabled, so the button is hidden.
        channel(NotificationManager.IMPORTANCE_DEFAULT)
        val activity = open()
        assertEquals(View.VISIBLE, activity.visibility(R.id.priceHikeAlertsEnabledText))
        assertEquals(View.GONE, activity.visibility(R.id.priceHikeAlertsButton))
    }

    @Test
    fun aSilencedChannelOpensTheChannelSettings() {
        // IMPORTANCE_NONE silences only this channel, so the button opens that channel's settings,
        // with the label as EXTRA_CHANNEL_ID.
        channel(NotificationManager.IMPORTANCE_NONE)
        val activity = open()
        assertEquals(View.VISIBLE, activity.visibility(R.id.priceHikeAlertsButton))
        activity.findViewById<View>(R.id.priceHikeAlertsButton).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, next.action)
        assertEquals(app.getString(R.string.label_price_hike_alerts), next.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun blockedNotificationsOpenTheAppSettingsFirst() {
        channel(NotificationManager.IMPORTANCE_DEFAULT)
        // The app-wide switch wins over a working channel: the button opens the app's settings
        // instead of the channel's.
        shadowOf(notifications).setNotificationsEnabled(false)
        val activity = open()
        assertEquals(View.VISIBLE, activity.visibility(R.id.priceHikeAlertsButton))
        activity.findViewById<View>(R.id.priceHikeAlertsButton).performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
