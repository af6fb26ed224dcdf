/*
 * Integer key using putInt and getInt; a missing entry gives defaultValue, 0 unless given, and a
 * non-int entry throws into fetch's fallback.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyInt(override val keyId: String, override val defaultValue: Int = 0) :
    ConfigurationKey<Int>() {

    override fun saveToSharedPreferences(value: Int): Int {
        sharedPreferences.edit().putInt(keyId, value).apply()
        return value
    }

    override fun fetchSharedPreference(): Int {
        return sharedPreferences.getInt(keyId, defaultValue)
    }
}
