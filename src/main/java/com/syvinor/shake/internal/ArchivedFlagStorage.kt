/*
 * Persists a single archived flag in the preference store under one fixed key, through the
 * RegistrationStore contract; clear removes the key rather than writing false.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceStore

internal class ArchivedFlagStorage(private val context: Context) : RegistrationStore<Boolean> {

    override fun set(data: Boolean) {
        PreferenceStore.putBoolean(context, IS_ARCHIVED_KEY, data)
    }

    override fun clear() {
        PreferenceStore.remove(context, IS_ARCHIVED_KEY)
    }

    override fun get(): Boolean {
        return PreferenceStore.getBoolean(context, IS_ARCHIVED_KEY)
    }

    companion object {
        private const val IS_ARCHIVED_KEY = "is_archived"
    }

}
