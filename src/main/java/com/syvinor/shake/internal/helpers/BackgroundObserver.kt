/*
 * Counts the activities that have started but not stopped. When the count goes from 0 to 1, each
 * listener gets onAppForeground, and when it drops back to 0, each gets onAppBackground. The
 * observer must be registered through start, and later calls to start do nothing.
 */
package com.syvinor.shake.internal.helpers

import android.app.Activity
import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when the app's first activity starts (foreground) and its last one stops (background). */
class BackgroundObserver(private val application: Application) : ActivityCallbacksBase() {
    /**
     * Copy-on-write, so a listener can be added while callbacks are running over the list.
     */
    private val listeners = CopyOnWriteArrayList<BackgroundListener>()
    private var started = 0
    private var registered = false

    fun addListener(listener: BackgroundListener) {
        // A listener already in the list is skipped, so it is told once per change.
        if (listener !in listeners) listeners.add(listener)
    }

    fun start() {
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) listeners.forEach { it.onAppForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        // The > 0 check keeps a stop that arrives without a counted start from pushing the count
        // below zero.
        if (started > 0 && --started == 0) listeners.forEach { it.onAppBackground() }
    }
}
