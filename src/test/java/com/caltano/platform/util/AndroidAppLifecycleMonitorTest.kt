/*
 * Checks that AndroidAppLifecycleMonitor reports FOREGROUND before any process event, BACKGROUND
 * once the process lifecycle stops, and FOREGROUND again after it restarts.
 */
package com.caltano.platform.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidAppLifecycleMonitorTest {
    @Test
    fun followsTheProcessGoingToTheBackgroundAndBack() {
        val monitor = AndroidAppLifecycleMonitor()
        assertEquals(AppLifecycle.FOREGROUND, monitor.lifecycle.value)
        // The process lifecycle is cast to LifecycleRegistry so the test can send events by hand.
        // ON_START goes first so that the ON_STOP after it moves the registry down from STARTED, a
        // change its observers receive.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(AppLifecycle.BACKGROUND, monitor.lifecycle.value)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(AppLifecycle.FOREGROUND, monitor.lifecycle.value)
    }
}
