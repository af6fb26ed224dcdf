/*
 * Keeps the screen provider pointed at the activity that is currently resumed. It hands over a
 * weak reference on resume and clears it on pause, once register has added this observer to the
 * application's lifecycle callbacks.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import java.lang.ref.WeakReference

class ActivityLifecycleObserver(
    private val application: Application,
    private val screenProvider: ScreenProvider
) : ActivityCallbacksBase() {

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        screenProvider.setActivity(null)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        screenProvider.setActivity(WeakReference(activity))
    }
}
