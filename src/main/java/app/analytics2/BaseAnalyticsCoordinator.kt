/*
 * Gives subclasses two ways to open a named settings store from the injected factory: directly as
 * a KeyValueStore, or wrapped by RemoteDataSourceFactory with the coroutine dispatcher.
 */
package app.analytics2

import app.data.remote.RemoteDataSource
import app.data.remote.RemoteDataSourceFactory
import kotlinx.coroutines.CoroutineDispatcher
import preferences.KeyValueStore

/**
 * Base class providing settings storage access helpers.
 */
abstract class BaseAnalyticsCoordinator(
    private val coroutineDispatcher: CoroutineDispatcher = Bootstrap.getDefaultSession(),
    private val settingsFactory: KeyValueStore.Factory = KeyValueStore.defaultSettingsFactory()
) {
    /**
     * Each call asks the factory for a new store before wrapping it.
     */
    protected fun openCachedSettings(name: String): RemoteDataSource =
        RemoteDataSourceFactory.create(settingsFactory.create(name), coroutineDispatcher)

    protected fun openSettings(name: String): KeyValueStore =
        settingsFactory.create(name)
}
