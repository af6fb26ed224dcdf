/*
 * Boolean key read and written with getBoolean and putBoolean; a stored non-boolean value makes
 * getBoolean throw, and fetch turns that into defaultValue, which is true unless given.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyBoolean @JvmOverloads constructor(override val keyId: String, override val defaultValue: Boolean = true) :
    ConfigurationKey<Boolean>() {

    override fun fetchSharedPreference(): Boolean {
        return sharedPreferences.getBoolean(keyId, defaultValue)
    }

    override fun saveToSharedPreferences(value: Boolean): Boolean {
        sharedPreferences.edit().putBoolean(keyId, value).apply()
        return value
    }
}
