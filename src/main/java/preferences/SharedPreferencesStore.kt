/*
 * Adapts Android SharedPreferences to KeyValueStore. Reads are delegated directly, and every write
 * goes through a fresh editor. The commit flag, false by default, picks synchronous commit or
 * asynchronous apply for all writes, and commit's boolean result is discarded.
 */
package preferences

import android.annotation.SuppressLint
import android.content.SharedPreferences

internal class SharedPreferencesStore(
    private val delegate: SharedPreferences,
    private val commit: Boolean = false,
) : KeyValueStore {
    override fun getStringOrNull(key: String): String? {
        // Checking contains first makes a missing key give null instead of the empty fallback.
        return if (delegate.contains(key)) delegate.getString(key, "") else null
    }

    override fun getLong(
        key: String,
        defaultValue: Long
    ): Long {
        return delegate.getLong(key, defaultValue)
    }

    override fun getString(
        key: String,
        defaultValue: String
    ): String {
        // getString is nullable in the platform API, so the Elvis falls back to defaultValue.
        return delegate.getString(key, defaultValue) ?: defaultValue
    }

    @SuppressLint("CommitPrefEdits")
    override fun putLong(
        key: String,
        value: Long
    ) {
        val editor = delegate.edit().putLong(key, value)

        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun putString(
        key: String,
        value: String
    ) {
        val editor = delegate.edit().putString(key, value)

        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun remove(key: String) {
        val editor = delegate.edit().remove(key)

        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

}
