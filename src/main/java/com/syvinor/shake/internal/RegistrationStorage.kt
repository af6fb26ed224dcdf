package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceStore

/**
 * Persists the app's registration flag through [PreferenceStore].
 */
class RegistrationStorage(private val context: Context) : RegistrationStore {
    
    companion object {
        private const val KEY_IS_REGISTERED = "app_is_registered"
    }
    
    /**
     * Every read and write goes straight to PreferenceStore, so nothing is cached here.
     */
    override var isRegistered: Boolean
        get() = PreferenceStore.getBoolean(context, KEY_IS_REGISTERED)
        set(value) = PreferenceStore.putBoolean(context, KEY_IS_REGISTERED, value)
    
    /**
     * Removes the key instead of writing false.
     */
    override fun clearRegistration() {
        PreferenceStore.remove(context, KEY_IS_REGISTERED)
    }
}
