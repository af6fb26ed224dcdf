/*
 * Keeps one user token in PreferenceStore under a fixed key, with save, read and remove
 * operations.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceStore

internal class UserTokenStorage(private val context: Context) {
    fun saveToken(token: String?) {
        PreferenceStore.putString(context, KEY_USER_TOKEN, token)
    }

    fun getToken(): String? {
        // An empty or whitespace-only stored value is returned as null, so callers see either a
        // non-blank token or nothing.
        return PreferenceStore.getString(context, KEY_USER_TOKEN)
            .takeIf { !it.isNullOrBlank() }
    }

    fun clearToken() {
        PreferenceStore.remove(context, KEY_USER_TOKEN)
    }

    companion object {
        private const val KEY_USER_TOKEN = "user_token"
    }
}
