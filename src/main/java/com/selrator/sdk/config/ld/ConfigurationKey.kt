/*
 * Typed settings keys over one private SharedPreferences file: fetch opens the file once per
 * instance, lets the subclass read, and returns defaultValue if that read throws. Saving uses
 * sharedPreferences directly, so fetch must run first on the same instance.
 */
package com.selrator.sdk.config.ld

import android.content.Context
import android.content.SharedPreferences

abstract class ConfigurationKey<T>() {

    lateinit var sharedPreferences: SharedPreferences

    private fun initSharedPreferences(context: Context) {
        if (!this::sharedPreferences.isInitialized) {
            sharedPreferences = context.getSharedPreferences("arity_configuration", Context.MODE_PRIVATE)
        }
    }

    internal fun fetch(context: Context): T {
        initSharedPreferences(context)
        return try {
            fetchSharedPreference()
        } catch (e: Exception) {
            defaultValue
        }
    }

    abstract fun fetchSharedPreference(): T

    abstract fun saveToSharedPreferences(value: T): T

    abstract val keyId: String

    abstract val defaultValue: T
}
