/*
 * Forwards destroyed, paused and resumed activity events from the whole application to the
 * lifecycle observer, but only after registerCallbacks has been called. The observer sees a
 * destroy before the base class handles it, while pause and resume reach the base class first.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase

internal class ActivityLifecycleCallbacks(
    private val application: Application,
    private val invocationLifecycleObserver: LifecycleObserver
) : ActivityCallbacksBase() {

    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
        invocationLifecycleObserver.onActivityDestroyed(activity)
        super.onActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        invocationLifecycleObserver.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        invocationLifecycleObserver.onActivityResumed(activity)
    }
}
