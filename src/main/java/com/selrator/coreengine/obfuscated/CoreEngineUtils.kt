/*
 * Static helpers that report app, engine, OS and device state, such as versions, network,
 * auto-revoke, the battery saver's location mode and the standby bucket. They also detect
 * upgrades. didUpgrade and saveCurrentAppInfo work as a pair over stored preferences. didUpgrade
 * compares the stored app version, engine version, engine version code and OS API level with the
 * current values, and saveCurrentAppInfo writes the current values back. Until saveCurrentAppInfo
 * runs, every later check keeps returning true. Several helpers return a fallback such as "", -1
 * or true instead of throwing.
 */
package com.selrator.coreengine.obfuscated

import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.widget.Toast
import java.io.File

class CoreEngineUtils {

    companion object {
            /** The engine's version, as its trip requests name it (coreEngineVersion). */
            fun getSdkVersion(): String = "4.3.1"

            fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

            fun getAppName(context: Context): String? =
                context.applicationInfo?.loadLabel(context.packageManager)?.toString()

            /**
             * Any lookup failure, such as a missing package, yields "", as does a null
             * versionName.
             */
            fun getAppVersion(context: Context): String = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }

            /**
             * Integer division truncates toward zero: 1999 ms gives 1, and -1500 gives -1.
             */
            fun toSeconds(timeMs: Long): Long = timeMs / 1000L

            /**
             * Uses the deprecated activeNetworkInfo. The result is false when the service is
             * missing or no network is active.
             */
            fun isNetworkConnected(context: Context): Boolean {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                @Suppress("DEPRECATION")
                return manager?.activeNetworkInfo?.isConnected == true
            }

            /**
             * Passes through File.delete's result, which is false when nothing was deleted,
             * including when the file doesn't exist.
             */
            fun deleteFile(file: File): Boolean = file.delete()

            /** Whether the system may revoke the app's unused permissions (Android 11 on); true before, or when the system can't tell. */
            fun isAutoRevokeEnabled(context: Context): Boolean = try {
                // isAutoRevokeWhitelisted is true when the app is exempt, so on Android 11 and
                // later the result is its negation.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !context.packageManager.isAutoRevokeWhitelisted
            } catch (e: Exception) {
                true
            }

            /** The location mode of the device's battery saver (Android 9 on), -1 before. */
            fun locationPowerSaverMode(context: Context): Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).locationPowerSaveMode
                } else -1

            /** The app's standby bucket (Android 9 on), -1 before. */
            fun appStandByBucket(context: Context): Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).appStandbyBucket
                } else -1

            /** A toast of the engine's progress, shown on debug builds of the engine only. */
            fun showToast(message: String, context: Context) {
                // Returns before touching any Looper when debugging is off. Posting to the main
                // looper lets callers on any thread show the toast.
                if (!DataPathManager.isDebugEnabled) return
                Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
            }

            /**
             * This method is used to check whether application has updated or not
             * */
            fun didUpgrade(context: Context): Boolean {
                try {
                    // Values never saved read as "", so a first run normally reports an upgrade.
                    val oldPackageNameVersionName = PreferenceStore.getFromPreference(context, "CURRENT_APP_INFO", "")
                    val oldSdkVersion = PreferenceStore.getFromPreference(context, "CURRENT_SDK_INFO", "")
                    val oldSdkVersionCode = PreferenceStore.getFromPreference(context, "CURRENT_SDK_CODE_INFO", "")

                    val sdkVersionCode = EngineDataStore.getSdkVersionCode(context)
                    val sdkVersion = EngineDataStore.getSdkVersion(context)
                    val appVersion = EngineDataStore.getAppVersion(context)

                    // All three comparisons ignore case, and all three must match before the OS
                    // level is checked.
                    if (appVersion.equals(
                            oldPackageNameVersionName,
                            ignoreCase = true
                        ) && sdkVersion.equals(oldSdkVersion, ignoreCase = true) && sdkVersionCode.equals(oldSdkVersionCode, ignoreCase = true)
                    ) {
                        val currentOs = Build.VERSION.SDK_INT
                        // An OS level that was never saved reads as 0, which differs from any
                        // device's SDK_INT, so it counts as a change.
                        val oldOs = PreferenceStore.getFromPreference(context, "CURRENT_OS_INFO", 0)
                        if (oldOs != null && currentOs == oldOs) {
                            Logger.debug("CoreEngineUtils", "didUpgrade", "returning false")
                            return false
                        }
                    }
                    // The stored CREATE_HB_TS timestamp is reset to 0 whenever a change is
                    // reported.
                    PreferenceStore.putLong(context, "CREATE_HB_TS", 0L)
                    Logger.info(true, "CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                } catch (e: Exception) {
                    // A preference or store failure is logged and then treated as no upgrade.
                    Logger.error(
                        true,
                        "CoreEngineUtils",
                        "didUpgrade",
                        "Exception: " + e.localizedMessage
                    )
                }
                Logger.debug("CoreEngineUtils", "didUpgrade", "returning false")
                return false
            }

            /**
             * This method is used to save application info in the Shared preference.
             * @return true if app info has been saved in the Shared preference and false otherwise
             */
            fun saveCurrentAppInfo(context: Context): Boolean {
                // Writes the four values that didUpgrade compares, under the same keys. The OS
                // level is stored as an Int to match the Int default used when reading it back.
                try {
                    PreferenceStore.putString(
                        context,
                        "CURRENT_APP_INFO", EngineDataStore.getAppVersion(context)
                    )
                    PreferenceStore.putString(
                        context,
                        "CURRENT_SDK_INFO", EngineDataStore.getSdkVersion(context)
                    )
                    PreferenceStore.putString(
                        context,
                        "CURRENT_SDK_CODE_INFO", EngineDataStore.getSdkVersionCode(context)
                    )
                    PreferenceStore.putInt(
                        context,
                        "CURRENT_OS_INFO",
                        Build.VERSION.SDK_INT
                    )
                    Logger.info(true,
                        "CoreEngineUtils",
                        "saveCurrentAppInfo",
                        "Current app info is saved"
                    )
                    return true
                } catch (e: Exception) {
                    Logger.error(
                        true,
                        "CoreEngineUtils",
                        "saveCurrentAppInfo",
                        "Exception: " + e.localizedMessage
                    )
                }
                return false
            }
        }
    }
