/*
 * Wraps one private SharedPreferences file for the quote flow, reading and writing booleans and
 * strings by key; prefill fields are read through their PrefillProperty key.
 */
package com.mirefen.partnersdk.stores

import android.content.Context
import android.content.SharedPreferences

internal class RootStorage(val context: Context) {
    companion object {
        const val SHARED_PREF_FILE = "root_quote_preferences"
    }

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean {
        // A key that was never set reads as false.
        return sharedPref.getBoolean(key, false)
    }

    fun getString(property: PrefillProperty): String? {
        return getString(property.key, null)
    }

    fun setBoolean(key: String, value: Boolean = false) {
        // apply() updates memory at once but writes to disk asynchronously.
        sharedPref.edit().putBoolean(key, value).apply()
    }

    fun setString(key: String, value: String? = null) {
        // A null value removes the key, as putString with null acts as remove.
        sharedPref.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String? = null): String? {
        return sharedPref.getString(key, defValue)
    }
}
