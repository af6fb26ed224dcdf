package app.analytics2

import android.content.Context
import preferences.KeyValueStore

/**
 * Application context used to open SharedPreferences.
 */
lateinit var appContext: Context

/**
 * Returns the one shared object, so every caller sees the same override.
 */
fun KeyValueStore.Companion.defaultSettingsFactory(): KeyValueStore.Factory {
    return SharedPreferencesSettingsFactory
}
