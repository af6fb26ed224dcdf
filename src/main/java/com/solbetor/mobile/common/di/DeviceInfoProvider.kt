package com.solbetor.mobile.common.di

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import gbis.gbandroid.GBApplication
import com.solbetor.mobile.common.utils.KeyboardUtils
import java.util.concurrent.TimeUnit
import unnamed.SchedulerProvider

/** The device's keyboard and orientation, as a screen's helpers use them (account). */
interface DeviceInfoProvider {
    fun showKeyboard(activity: Activity) = KeyboardUtils.showKeyboard(activity.currentFocus ?: activity)

    /** Keeps the screen in its present orientation, e.g. while another app's sign-in is open over it. */
    fun lockOrientation(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    fun unlockOrientation(activity: Activity, delayMs: Long) {
        SchedulerProvider.mainThread().scheduleDirect({
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }, delayMs, TimeUnit.MILLISECONDS)
    }

    /** Whether the device's screen has a cutout (a notch), as its default display reports it. */
    fun hasDisplayCutout(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        GBApplication.getInstance().getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)?.cutout != null
    /** A tablet's screen (smallest width 600dp or more). */
    fun isTablet(): Boolean = unnamed.ScreenUtils.isTablet(GBApplication.getInstance())
}
