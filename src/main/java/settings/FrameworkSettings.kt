package settings

import preferences.KeyValueStore

/** Where the framework's settings stores come from. */
interface FrameworkSettings {
    fun settingsFactory(): KeyValueStore.Factory
}
