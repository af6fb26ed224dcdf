/*
 * Reads device and app facts straight from the Context and Android system services. Each getter
 * queries again on every call, with no caching. Several getters return fallback values, such as
 * empty text, 0, "offline", "unknown" or an empty list, instead of throwing. Memory and disk
 * figures are byte counts divided by mb. The platform name lives in the companion, so a change to
 * it is seen by every instance.
 */
package com.syvinor.shake.internal.domain.models.deviceinfo

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.StatFs
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.utils.toLanguageTag
import java.util.TimeZone

/** What the report says about the device and the app; sizes are in MB. */
class DeviceInfo(private val context: Context) {
    /**
     * Bytes per megabyte; dividing 2147483648 bytes by it gives 2048.0.
     */
    private val mb = 1024.0 * 1024.0

    /** The SDK's host platform; a wrapper (React Native) names itself instead. */
    fun getPlatform(): String = platform

    fun getDevice(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
    fun getOS(): String = "Android"
    /**
     * RELEASE is treated as nullable, and null becomes empty text.
     */
    fun getOSVersion(): String = Build.VERSION.RELEASE ?: ""
    fun getBuildVersion(): String = Build.VERSION.SDK_INT.toString()
    /**
     * Uses the first locale in the configuration's locale list, formatted by toLanguageTag.
     */
    fun getLocale(): String = toLanguageTag(context.resources.configuration.locales[0])
    fun getTimeZone(): String = TimeZone.getDefault().id
    /**
     * A NameNotFoundException or a null versionName both give empty text.
     */
    fun getAppVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns its last Intent, or
     * null when there is none, and leaves nothing registered.
     */
    private fun battery(): Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    fun getBatteryLevel(): Float {
        val intent = battery() ?: return 0f
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Level as a percent of scale: level 45 with scale 50 gives 90.0. A missing or
        // non-positive scale gives 0.
        return if (scale > 0) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / scale else 0f
    }

    /**
     * FULL counts as charging and NOT_CHARGING as unplugged; a missing Intent or status (-1) falls
     * to unknown.
     */
    fun getBatteryStatus(): String = when (battery()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
        BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL -> "charging"
        BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "unplugged"
        else -> "unknown"
    }

    /**
     * getDefaultAdapter returns null on a device without NFC, which gives unavailable.
     */
    fun getNfcStatus(): String = when (NfcAdapter.getDefaultAdapter(context)?.isEnabled) {
        true -> "enabled"
        false -> "disabled"
        null -> "unavailable"
    }

    fun getFontScale(): Float = context.resources.configuration.fontScale

    private fun memory(): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    /**
     * Returns total device RAM (totalMem) in MB, not the free amount.
     */
    fun getAvailableMemory(): Double = memory().totalMem / mb
    /**
     * Used RAM is total minus available: 4096 MB total with 1024 MB free gives 3072.0.
     */
    fun getUsedMemory(): Double = memory().let { (it.totalMem - it.availMem) / mb }
    /**
     * The heap this JVM has claimed minus its free part; native memory is not counted.
     */
    fun getAppUsedMemory(): Double = Runtime.getRuntime().let { (it.totalMemory() - it.freeMemory()) / mb }

    /**
     * Stats of the filesystem that holds the app's private files directory.
     */
    private fun disk() = StatFs(context.filesDir.absolutePath)
    /**
     * Returns the filesystem's total size in MB, not its free space.
     */
    fun getAvailableDiskSpace(): Double = disk().totalBytes / mb
    fun getUsedDiskSpace(): Double = disk().let { (it.totalBytes - it.availableBytes) / mb }

    /**
     * Only LANDSCAPE maps to landscape; every other configuration value reports portrait.
     */
    fun getOrientation(): String =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"

    /**
     * The density in dpi as text, such as "420".
     */
    fun getDensity(): String = context.resources.displayMetrics.densityDpi.toString()
    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels

    fun getNetworkType(): String {
        // A missing service, no active network or no capabilities each give offline. When both
        // transports are present, wifi wins over cellular.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "offline"
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "offline"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }

    /**
     * A missing service or connection info gives empty text, and so does a SecurityException.
     */
    @Suppress("DEPRECATION")
    fun getSSID(): String = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.ssid ?: ""
    } catch (e: SecurityException) {
        ""
    }

    /** How the phone is locked: "secure" (PIN, pattern, ...) or "none". */
    fun getAuthentication(): String {
        // A missing KeyguardManager counts as none.
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? android.app.KeyguardManager
        return if (keyguard?.isDeviceSecure == true) "secure" else "none"
    }

    fun getPermissions(): List<ShakeReport.Permission> = try {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // requestedPermissions and requestedPermissionsFlags share indexes: entry i of one pairs
        // with entry i of the other, and the GRANTED bit sets isGranted.
        info.requestedPermissions.orEmpty().mapIndexed { i, name ->
            ShakeReport.Permission(name, (info.requestedPermissionsFlags[i] and android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
        }
    } catch (e: Exception) {
        // Any exception, from the package lookup or from reading the flags, gives an empty list.
        emptyList()
    }

    /**
     * A missing PowerManager reads as power saving off.
     */
    fun isPowerSaveModeEnabled(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode == true

    companion object {
        /**
         * One value for all instances, read by getPlatform on each call, so a change affects every
         * later call.
         */
        var platform = "Android"
    }
}
