/*
 * Collects values for heartbeat reports: the location and activity-recognition permission states
 * as enum names, the number of stored trip files, the text of a file, and a reset of the trip
 * counters kept in preferences. The object holds no state, so its methods can be called in any
 * order.
 */
package com.selrator.coreengine.obfuscated

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Utility methods for heartbeat data.
 */
object HeartbeatUtils {
    /**
     * Above SDK 28, a background location grant gives "ALWAYS", fine location alone gives
     * "WHILE_APP_IN_USE", and neither gives "DENY". On SDK 28 or lower, a fine location grant
     * alone gives "ALWAYS", since a separate background permission exists only from Android 10.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getLocationPermissionStatus(context: Context): String {
        val status: PermissionStatus
        // Background is checked before fine, so a background grant yields ALWAYS without looking
        // at fine location.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P /* 28 */) {
            if (AppFileUtils.isPermissionGranted(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    context
                )
            ) {
                status = PermissionStatus.ALWAYS
            } else {
                status = if (AppFileUtils.isPermissionGranted(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        context
                    )
                ) {
                    PermissionStatus.WHILE_APP_IN_USE
                } else {
                    PermissionStatus.DENY
                }
            }
        } else {
            status = if (AppFileUtils.isPermissionGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    context
                )
            ) {
                PermissionStatus.ALWAYS
            } else {
                PermissionStatus.DENY
            }
        }

        return status.toString()
    }

    /**
     * Returns "ALLOW" or "DENY" without checking the SDK level; ALLOW is used only here and never
     * for location.
     */
    fun getActivityRecognitionPermissionStatus(context: Context): String {
        val status: PermissionStatus = if (AppFileUtils.isPermissionGranted(
                Manifest.permission.ACTIVITY_RECOGNITION,
                context
            )
        ) {
            PermissionStatus.ALLOW
        } else {
            PermissionStatus.DENY
        }

        return status.toString()
    }

    /**
     * This method returns the cached trip count prepared from persisted trips
     *
     * @param context Application context
     * @return cachedTripCount Count of the cached trips, -1 on failure
     */
    fun getCachedTripCount(context: Context): Int {
        // Starts at -1, so a failure to list files is reported as -1 and kept apart from a real
        // count of 0.
        var cachedTripCount = -1
        try {
            val uploadPendingList: List<String> =
                TripStore.listTripFiles(EngineDataStore.getApplicationPath2(context));
            cachedTripCount = uploadPendingList.size
        } catch (e: Exception) {
            Logger.error(
                true,
                "HeartbeatUtils",
                "cachedTripCount",
                "Exception: " + e.localizedMessage
            )
        }
        return cachedTripCount
    }

    /**
     * Lines are joined without separators, e.g. a file holding "a", newline, "b" yields "ab", and
     * an empty file yields an empty string. An open failure throws before the try, and any later
     * read error propagates after both streams are closed.
     */
    @Throws(IOException::class)
    fun readFile(file: File): String {
        val fIn = FileInputStream(file)
        val myReader = BufferedReader(
            InputStreamReader(fIn)
        )
        val aBuffer = StringBuilder()
        var isEOF = false
        try {
            while (!isEOF) {
                val aDataRow = myReader.readLine()
                isEOF = null == aDataRow
                if (null != aDataRow) {
                    aBuffer.append(aDataRow)
                }
            }
        } finally {
            myReader.close()
            fIn.close()
        }
        return aBuffer.toString()
    }

    fun resetTripCounters(context: Context?) {
        // A null context makes this a no-op. Otherwise the four counters go to 0 and the exception
        // message and name are cleared.
        context?.run {
            PreferenceStore.saveToPreference(
                this,
                "TOTAL_RECORDED_TRIP_COUNT",
                0
            );
            PreferenceStore.saveToPreference(this, "INVALID_TRIP_COUNT", 0);
            PreferenceStore.saveToPreference(this, "UPLOADED_TRIP_COUNT", 0)
            PreferenceStore.saveToPreference(this, "EXCEPTION_COUNT", 0)
            PreferenceStore.saveToPreference(
                this,
                "EXCEPTION_MESSAGE", ""
            )
            PreferenceStore.saveToPreference(
                this,
                "EXCEPTION_NAME", ""
            )

        }

    }


    /**
     * The reporting methods return these names through toString, e.g. "WHILE_APP_IN_USE".
     */
    enum class PermissionStatus {
        ALLOW,
        ALWAYS,
        WHILE_APP_IN_USE,
        DENY
    }
}
