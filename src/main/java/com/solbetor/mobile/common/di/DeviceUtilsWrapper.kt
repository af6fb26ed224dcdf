/*
 * Implements DeviceInfoProvider by forwarding each property and keyboard call to BuildUtils, and
 * only the tablet check passes the stored context. Delayed keyboard hiding is scheduled on
 * SchedulerProvider's scheduler, which later runs BuildUtils.hideSoftKeyboard through
 * ActivityRunnable.
 */
package com.solbetor.mobile.common.di

import android.app.Activity
import android.content.Context
import com.solbetor.mobile.common.utils.BuildUtils
import java.util.concurrent.TimeUnit
import unnamed.SchedulerProvider

class DeviceUtilsWrapper(private val context: Context): DeviceInfoProvider {
    override val isTablet: Boolean
        get() = BuildUtils.isTablet(context)

    override val isDebuggable: Boolean
        get() = BuildUtils.isDebuggable()

    /**
     * The runnable keeps the activity reference until the delay elapses, and the hide then runs on
     * whatever thread that scheduler uses.
     */
    override fun hideSoftKeyboardDelayed(activity: Activity, delayInMs: Long) {
        SchedulerProvider.scheduler().schedule(ActivityRunnable(activity), delayInMs, TimeUnit.MILLISECONDS)
    }

    override fun hideSoftKeyboard(activity: Activity) {
        BuildUtils.hideSoftKeyboard(activity)
    }

    override fun showSoftKeyboard(activity: Activity) {
        BuildUtils.showSoftKeyboard(activity)
    }

    override val isLocationEnabled: Boolean
        get() = BuildUtils.isLocationEnabled()

    override val isNetworkAvailable: Boolean
        get() = BuildUtils.isNetworkAvailable()

    override val isWifiConnected: Boolean
        get() = BuildUtils.isWifiConnected()

    private class ActivityRunnable(private val activity: Activity) : Runnable {
        override fun run() {
            BuildUtils.hideSoftKeyboard(activity)
        }
    }
}
