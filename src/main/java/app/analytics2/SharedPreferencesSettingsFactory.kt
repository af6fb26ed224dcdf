package app.analytics2

import android.content.Context
import preferences.KeyValueStore
import preferences.SharedPreferencesStore
import java.util.concurrent.atomic.AtomicReference

/**
 * KeyValueStore.Factory backed by Android SharedPreferences, with an optional override factory.
 */
object SharedPreferencesSettingsFactory : KeyValueStore.Factory {

    /**
     * When set, this function replaces SharedPreferences entirely and receives the raw name,
     * including a blank or null one.
     */
    private val factoryOverride: AtomicReference<((String?) -> KeyValueStore)?> = AtomicReference(null)

    override fun create(name: String?): KeyValueStore {
        // Use the override factory if one is set
        factoryOverride.get()?.let { override ->
            return override(name)
        }

        // Fall back to the app's default preferences file when no name is given
        val resolvedName = if (name.isNullOrBlank()) {
            "${appContext.packageName}_preferences"
        } else {
            name
        }
        // Requires appContext to be assigned first; otherwise the lateinit access throws.
        val sharedPreferences = appContext.getSharedPreferences(resolvedName, Context.MODE_PRIVATE)
        return SharedPreferencesStore(sharedPreferences)
    }
}
