/*
 * Typed getters and setters over one private SharedPreferences file, which each call looks up
 * again by name. Writes go through apply(), so they are saved in the background, and a read made
 * right after sees the new value.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own shared preferences. */
internal object PreferenceStore {
    /**
     * Every accessor resolves the file by this name, so changing it would leave values saved
     * earlier unread.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("shake_sdk_preferences", Context.MODE_PRIVATE)

    @JvmStatic fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)
    @JvmStatic fun putString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()
    /**
     * Missing keys read as false, 0 or null rather than failing.
     */
    @JvmStatic fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)
    @JvmStatic fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()
    /**
     * An alias that writes exactly as putBoolean does.
     */
    @JvmStatic fun setBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)
    @JvmStatic fun getInt(context: Context, key: String, default: Int = 0): Int = prefs(context).getInt(key, default)
    @JvmStatic fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()
    @JvmStatic fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)
    @JvmStatic fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()
    @JvmStatic fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
