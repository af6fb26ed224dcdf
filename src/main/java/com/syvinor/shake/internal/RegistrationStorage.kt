/*
 * Stores one boolean registration flag under a fixed preference key. get, set and clear all pass
 * the held context to PreferenceStore.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceStore

/**
 * Persists the app's registration flag through [PreferenceStore].
 */
class RegistrationStorage(private val context: Context) : RegistrationStore<Boolean> {
    
    companion object {
        /**
         * Renaming this key leaves values saved under the old key unread.
         */
        private const val KEY_IS_REGISTERED = "app_is_registered"
    }
    
    override fun get(): Boolean = PreferenceStore.getBoolean(context, KEY_IS_REGISTERED)

    override fun set(data: Boolean) = PreferenceStore.putBoolean(context, KEY_IS_REGISTERED, data)

    override fun clear() {
        PreferenceStore.remove(context, KEY_IS_REGISTERED)
    }
}
