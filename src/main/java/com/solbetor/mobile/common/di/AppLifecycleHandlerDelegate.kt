package com.solbetor.mobile.common.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the app has live screens and whether any of them is visible. */
interface AppLifecycleHandlerDelegate {
    fun isAppRunning(): Boolean
    fun isInBackground(): Boolean
}

/** Counts the app's created and started activities; GBApplication registers it at start. */
@Singleton
class AppLifecycleHandler @Inject constructor() : AppLifecycleHandlerDelegate, Application.ActivityLifecycleCallbacks {
    private var created = 0
    private var started = 0

    override fun isAppRunning() = created > 0

    override fun isInBackground() = started == 0

    /** The older services' name (the beacon detector's timings and its message request's app state). */
    fun isAppInForeground() = !isInBackground()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { created++ }
    override fun onActivityStarted(activity: Activity) { started++ }
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) { started-- }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) { created-- }
}
