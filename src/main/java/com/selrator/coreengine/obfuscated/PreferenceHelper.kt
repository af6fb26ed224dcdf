/*
 * Each call opens the named file in private mode and reads or writes one key. Writes go through
 * apply(), so later reads see them at once while the disk write finishes in the background.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.SharedPreferences

/** The engine's settings kept in their own preference files, named by the caller. */
object PreferenceHelper {
    private fun prefs(context: Context, file: String): SharedPreferences =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, file: String, key: String, defaultValue: Int): Int =
        prefs(context, file).getInt(key, defaultValue)

    /**
     * A stored null comes back as defaultValue, so callers never receive null.
     */
    @JvmStatic
    fun getString(context: Context, file: String, key: String, defaultValue: String): String =
        prefs(context, file).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun getStringSet(context: Context, file: String, key: String, defaultValue: Set<String>): Set<String> =
        prefs(context, file).getStringSet(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putInt(context: Context, file: String, key: String, value: Int) =
        prefs(context, file).edit().putInt(key, value).apply()

    /**
     * A null value removes the key, so the next getString returns its default.
     */
    @JvmStatic
    fun putString(context: Context, file: String, key: String, value: String?) =
        prefs(context, file).edit().putString(key, value).apply()

    /**
     * A null set likewise removes the key.
     */
    @JvmStatic
    fun putStringSet(context: Context, file: String, key: String, value: Set<String>?) =
        prefs(context, file).edit().putStringSet(key, value).apply()
}
