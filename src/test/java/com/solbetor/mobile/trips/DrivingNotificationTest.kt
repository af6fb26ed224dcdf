/*
 * Starts the detection SDK's TripService under Robolectric with an intent that names
 * DrivingNotificationProvider by class name. It then reads, from the service's shadow, the
 * foreground notification the service posted, and checks its id, title, text, the deep link in its
 * content intent and that its channel exists. AppInitState.tripsReady is cleared first, and the
 * test ends by waiting until AppInitState no longer needs initialization.
 */
package com.solbetor.mobile.trips

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.gallevo.sdk.services.TripService
import com.solbetor.mobile.trips.providers.DrivingNotificationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.waitFor
import unnamed.AppInitState

/** The detection SDK's trip service in a drive: the app's provider gives its foreground notification, opening the trips. */
@RunWith(RobolectricTestRunner::class)
class DrivingNotificationTest {
    @Test
    fun aDriveShowsTheAppsNotificationAndBringsTheTripsUp() {
        AppInitState.tripsReady = false
        val service = Robolectric.buildService(TripService::class.java).create().get()
        // The provider reaches the service only as a class-name string extra, so the service must
        // load it by that name.
        service.onStartCommand(Intent().putExtra("calledFrom", 1)
            .putExtra("notificationProviderClassName", DrivingNotificationProvider::class.java.name), 0, 1)

        assertTrue(TripService.isInForeground())
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(18770, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Drive in progress", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your drive is being recorded", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("solbetor://trip", shadowOf(notification.contentIntent).savedIntent.dataString)
        assertNotNull(service.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId))
        // waitFor polls, so the initialization may finish after onStartCommand has returned.
        waitFor { !AppInitState.needsInitialization() }
    }
}
