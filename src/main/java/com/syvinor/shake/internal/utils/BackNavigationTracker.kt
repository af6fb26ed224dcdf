package com.syvinor.shake.internal.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** Notes navigation inside the SDK's screen (a back press, the inspector opened) in the SDK's log. */
internal object BackNavigationTracker {
    @JvmStatic
    fun track(activity: Activity) = trackNavigation(activity)

    @JvmStatic
    fun trackNavigation(activity: Activity) {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager
        val count = manager?.backStackEntryCount ?: 0
        val top = if (count > 0) manager?.getBackStackEntryAt(count - 1)?.name else null
        Logger.logDebug("Navigation in ${activity.javaClass.simpleName} from ${top ?: "nothing"}")
    }
}
