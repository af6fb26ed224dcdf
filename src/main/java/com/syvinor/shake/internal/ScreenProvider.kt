package com.syvinor.shake.internal

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity on screen (set while it is resumed) and its name for reports. */
class ScreenProvider {
    private var activity: WeakReference<Activity>? = null

    fun setActivity(activity: WeakReference<Activity>?) {
        this.activity = activity
    }

    fun getCurrentActivity(): WeakReference<Activity>? = activity

    fun getCurrentView(): String? = activity?.get()?.javaClass?.simpleName
}
