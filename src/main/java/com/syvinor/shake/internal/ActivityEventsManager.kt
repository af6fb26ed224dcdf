/*
 * Each handled callback builds an ActivityEvent from the activity's simple class name, the
 * callback's name and DateUtils' current time, then stores it; activityEvents reads back whatever
 * the store holds.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.os.Bundle
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.utils.DateUtils

/** Records each screen's lifecycle (created, resumed, paused, destroyed) for the activity history. */
internal class ActivityEventsManager(private val store: ShakeLocalStore) : ActivityCallbacksBase() {
    val activityEvents: List<ActivityEvent> get() = store.getActivityEvents()

    private fun record(activity: Activity, method: String) {
        val event = ActivityEvent().apply {
            this.activity = activity.javaClass.simpleName
            this.method = method
            timestamp = DateUtils.formatNow()
        }
        // Each insert runs on its own new thread, so the callback returns at once, but inserts may
        // reach the store in a different order than the events happened.
        Thread { store.insertActivityEvent(event) }.start()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = record(activity, "onCreate")
    override fun onActivityResumed(activity: Activity) = record(activity, "onResume")
    override fun onActivityPaused(activity: Activity) = record(activity, "onPause")
    override fun onActivityDestroyed(activity: Activity) = record(activity, "onDestroy")
}
