/*
 * String key whose default is empty text unless another is given.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyString @JvmOverloads constructor(override val keyId: String, override val defaultValue: String = "") :
    ConfigurationKey<String>() {

    override fun fetchSharedPreference(): String {
        // getString's return type is nullable, so the elvis maps null to defaultValue and keeps
        // the result non-null.
        return sharedPreferences.getString(keyId, defaultValue) ?: defaultValue
    }

    override fun saveToSharedPreferences(updatedValue: String): String {
        sharedPreferences.edit().putString(keyId, updatedValue).apply()
        return updatedValue
    }
}
