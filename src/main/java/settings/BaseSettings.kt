package settings

import kotlinx.coroutines.CoroutineDispatcher
import preferences.KeyValueStore

/** A settings holder over one store that [frameworkSettings] opens; the dispatcher is the one its work runs on. */
abstract class BaseSettings(
    protected val dispatcher: CoroutineDispatcher,
    protected val frameworkSettings: FrameworkSettings,
) {
    abstract val settings: KeyValueStore
}
