/*
 * Looks up one integer in the app's own manifest meta-data through the package manager.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.pm.PackageManager

/** Reads the app's <meta-data> values from its manifest. */
internal object MetaDataReader {
    @JvmStatic
    fun readInt(context: Context, key: String): Int? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val data = info.metaData ?: return null
        // Returns null for a missing key, so an absent entry is told apart from a stored 0.
        return if (data.containsKey(key)) data.getInt(key) else null
    }
}
