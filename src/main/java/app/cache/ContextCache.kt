package app.cache

import android.content.Context
import app.analytics2.defaultSettingsFactory
import preferences.KeyValueStore

/**
 * The framework's settings over the host's context, as `app.koin.CacheModuleList` binds them: the SDK's settings
 * stores in the app's shared preferences (the graph's context holder hands the factory this context when it starts).
 */
class ContextCache(private val context: Context) : CacheStore {
    override fun settingsFactory(): KeyValueStore.Factory = KeyValueStore.defaultSettingsFactory()
}
