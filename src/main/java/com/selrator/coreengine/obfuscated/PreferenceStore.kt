/*
 * Wraps the app's default preference file with typed getters and setters. Writes use apply(), so
 * they show in memory at once and reach disk later. getFromPreference and saveToPreference choose
 * the typed call from the value's runtime type: Int, Long and Boolean get their own calls, and
 * anything else is read or written as a string. So a Double saved here comes back only as its
 * toString text, and a null value removes the key.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The engine's settings in the app's default preferences (EngineDataStore reads some of them there directly). */
object PreferenceStore {
    /**
     * The framework marks this call deprecated; the annotation only silences that warning.
     */
    @Suppress("DEPRECATION")
    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A stored null comes back as defaultValue.
     */
    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun getLong(context: Context, key: String, defaultValue: Long): Long = prefs(context).getLong(key, defaultValue)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    /**
     * A missing or null set comes back as defaultValue. Callers should not modify the returned
     * set, because the platform may return its own instance.
     */
    @JvmStatic
    fun getStringSet(context: Context, key: String, defaultValue: Set<String>): Set<String> =
        prefs(context).getStringSet(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    /** The value kept under [key], of the type of [defaultValue] (String, Int, Long or Boolean), or [defaultValue]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getFromPreference(context: Context, key: String, defaultValue: T): T = when (defaultValue) {
        is Int -> prefs(context).getInt(key, defaultValue) as T
        is Long -> prefs(context).getLong(key, defaultValue) as T
        is Boolean -> prefs(context).getBoolean(key, defaultValue) as T
        else -> (prefs(context).getString(key, defaultValue as String?) ?: defaultValue) as T
    }

    /** Keeps [value] (String, Int, Long or Boolean) under [key]. */
    @JvmStatic
    fun saveToPreference(context: Context, key: String, value: Any?) = when (value) {
        is Int -> putInt(context, key, value)
        is Long -> putLong(context, key, value)
        is Boolean -> putBoolean(context, key, value)
        else -> putString(context, key, value?.toString())
    }
}
