/*
 * Double key stored as its string form, because SharedPreferences has no double type, so 2.5 is
 * saved as "2.5".
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyDouble(override val keyId: String, override val defaultValue: Double = 0.0) :
    ConfigurationKey<Double>() {

    override fun saveToSharedPreferences(value: Double): Double {
        sharedPreferences.edit().putString(keyId, value.toString()).apply()
        return value
    }

    override fun fetchSharedPreference(): Double {
        val result = sharedPreferences.getString(keyId, defaultValue.toString())
        // Text that does not parse, such as "abc", yields defaultValue instead of an error.
        return result?.toDoubleOrNull() ?: defaultValue
    }
}
