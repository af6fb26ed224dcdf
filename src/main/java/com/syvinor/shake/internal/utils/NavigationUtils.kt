/*
 * Helpers for leaving or inspecting the SDK's screens: openUrl hands a link to whatever app
 * handles ACTION_VIEW, the is*Activity checks recognise the SDK's own activities by class name,
 * and isServiceRunning scans running services. isRegularActivity combines the three activity
 * checks, so it is true for any activity, including null, that matches none of them.
 */
package com.syvinor.shake.internal.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.syvinor.shake.ui.ChatLauncherActivity
import com.syvinor.shake.ui.ShakeActivity
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

internal object NavigationUtils {
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                " You don't have any browser to open the web page",
                Toast.LENGTH_LONG
            ).show()
            Logger.logDebug("No browser installed on the device.", e)
        }
    }

    @JvmStatic
    fun isRegularActivity(activity: Activity?): Boolean {
        return !isShakeActivity(activity) && !isChatLauncherActivity(activity) && !isRequestPermissionActivity(
            activity
        )
    }

    @JvmStatic
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches on the fully qualified class name; Int.MAX_VALUE asks for every running service
        // the system will report.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isChatLauncherActivity(activity: Activity?): Boolean {
        if (activity == null) return false
        return activity.localClassName == ChatLauncherActivity::class.java.name
    }

    @JvmStatic
    fun isRequestPermissionActivity(activity: Activity?): Boolean {
        if (activity == null) return false
        return activity.localClassName == RequestPermissionActivity::class.java.name
    }

    @JvmStatic
    fun isShakeActivity(activity: Activity?): Boolean {
        if (activity == null) return false
        return activity.localClassName == ShakeActivity::class.java.name
    }
}
