/*
 * Adapts a key-value store to the suspending RemoteDataSource by wrapping each store call in
 * withContext on the given dispatcher, whatever context the caller suspends from.
 */
package app.data.remote

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import preferences.KeyValueStore

/** Opens a [RemoteDataSource] over a settings store; every read and write runs on [dispatcher]. */
object RemoteDataSourceFactory {
    /**
     * Each call returns a new adapter that holds only the store and the dispatcher.
     */
    fun create(store: KeyValueStore, dispatcher: CoroutineDispatcher): RemoteDataSource = object : RemoteDataSource {
        override suspend fun fetchByKey(key: String, field: String) = withContext(dispatcher) { store.getString(key, field) }
        override suspend fun saveValue(key: String, value: String) = withContext(dispatcher) { store.putString(key, value) }
        // updateTimestamp writes any long with putLong, and getCount reads one back with getLong.
        // Their second arguments are the value written and the fallback read, respectively.
        override suspend fun updateTimestamp(key: String, timestamp: Long) = withContext(dispatcher) { store.putLong(key, timestamp) }
        override suspend fun getCount(key: String, value: Long) = withContext(dispatcher) { store.getLong(key, value) }
        override suspend fun deleteById(key: String) = withContext(dispatcher) { store.remove(key) }
    }
}
