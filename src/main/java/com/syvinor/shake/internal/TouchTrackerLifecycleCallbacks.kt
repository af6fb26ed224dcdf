/*
 * When each regular activity resumes, wraps its window callback in a TouchAwareWindowCallback so
 * the shared tracker sees its touches; register must be called first or nothing happens.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.utils.NavigationUtils
import java.lang.ref.WeakReference

class TouchTrackerLifecycleCallbacks(
    private val application: Application,
    private val touchTracker: TouchTracker
) : ActivityCallbacksBase() {

    fun register() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        if (!NavigationUtils.isRegularActivity(activity)) {
            return
        }

        val original = activity.window.callback

        // Resume fires repeatedly, so a window already wrapped is left alone instead of being
        // wrapped again.
        if (original is TouchAwareWindowCallback) {
            return
        }

        val local = TouchAwareWindowCallback(
            original,
            WeakReference(activity),
            touchTracker
        )
        activity.window.callback = local
    }
}
