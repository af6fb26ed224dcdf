package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

class CoreEngineUtils {

    companion object {
            /**
             * This method is used to check whether application has updated or not
             * */
            fun didUpgrade(context: Context): Boolean {
                try {
                    val oldPackageNameVersionName = PreferenceStore.getValue(context, "CURRENT_APP_INFO", "")
                    val oldSdkVersion = PreferenceStore.getValue(context, "CURRENT_SDK_INFO", "")
                    val oldSdkVersionCode = PreferenceStore.getValue(context, "CURRENT_SDK_CODE_INFO", "")

                    val sdkVersionCode = EngineDataStore.getSdkVersionCode(context)
                    val sdkVersion = EngineDataStore.getSdkVersion(context)
                    val appVersion = EngineDataStore.getAppVersion(context)

                    if (appVersion.equals(
                            oldPackageNameVersionName,
                            ignoreCase = true
                        ) && sdkVersion.equals(oldSdkVersion, ignoreCase = true) && sdkVersionCode.equals(oldSdkVersionCode, ignoreCase = true)
                    ) {
                        val currentOs = Build.VERSION.SDK_INT
                        // Reads 0 when no OS level has been stored, which never equals a real
                        // SDK_INT.
                        val oldOs = PreferenceStore.getValue(context, "CURRENT_OS_INFO", 0)
                        if (oldOs != null && currentOs == oldOs) {
                            Logger.debug("CoreEngineUtils", "didUpgrade", "returning false")
                            return false
                        }
                    }
                    // Every path that reports an upgrade resets CREATE_HB_TS to 0 first.
                    PreferenceStore.putLong(context, "CREATE_HB_TS", 0L)
                    Logger.info(true, "CoreEngineUtils", "didUpgrade", "returning true")
                    // The new values are not stored here. Until saveCurrentAppInfo runs, every
                    // later call also returns true.
                    return true
                } catch (e: Exception) {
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
                    // Stored as an Int to match the Int default used when reading CURRENT_OS_INFO.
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
