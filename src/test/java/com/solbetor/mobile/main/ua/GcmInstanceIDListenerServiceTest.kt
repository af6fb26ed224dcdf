/*
 * Checks what the service does with onNewToken. A non-empty token is stored on the data manager
 * delegate and announced by a local broadcast with the success action and the token extra. An
 * empty token stores and sends nothing. Each test registers a recording receiver first, builds the
 * service with Robolectric and calls onNewToken directly. It then idles the main looper so any
 * queued local broadcast is delivered before the assertions.
 */
package com.solbetor.mobile.main.ua

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solbetor.mobile.common.di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GcmInstanceIDListenerServiceTest {
    /**
     * Intents are kept in arrival order. JUnit makes a new instance for each test, so every test
     * starts with an empty list.
     */
    private val received = ArrayList<Intent>()

    /**
     * This must run before onNewToken, because a broadcast sent before the receiver is registered
     * never reaches it.
     */
    private fun listen() = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        },
        IntentFilter().apply {
            addAction(GcmInstanceIDListenerService.INSTANCE_ID_SUCCESS)
            addAction(GcmInstanceIDListenerService.INSTANCE_ID_FAILURE)
        })

    @Test
    fun aNewTokenIsKeptAndAnnounced() {
        listen()
        Robolectric.buildService(GcmInstanceIDListenerService::class.java).create().get().onNewToken("token-1")
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so nothing is
        // received until the looper is idled.
        ShadowLooper.idleMainLooper()
        assertEquals("token-1", AppComponent.getInstance().dataManagerDelegate.instanceIdToken)
        // single() fails on zero or several intents, so the token is announced exactly once and no
        // failure action is sent.
        assertEquals(GcmInstanceIDListenerService.INSTANCE_ID_SUCCESS, received.single().action)
        assertEquals("token-1", received.single().getStringExtra(GcmInstanceIDListenerService.INSTANCE_ID_TOKEN_KEY))
    }

    @Test
    fun anEmptyTokenIsIgnored() {
        listen()
        Robolectric.buildService(GcmInstanceIDListenerService::class.java).create().get().onNewToken("")
        ShadowLooper.idleMainLooper()
        // Null shows that the empty token was not stored at all.
        assertNull(AppComponent.getInstance().dataManagerDelegate.instanceIdToken)
        assertTrue(received.isEmpty())
    }
}
