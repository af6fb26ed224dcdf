package fetch

import outcome.Outcome

/**
 * One read of cached-or-remote data by key: unless forced, the local copy answers when it has one;
 * otherwise the remote answer is fetched and, on success, saved locally before it is returned.
 */
class DataFetchDelegate<K, T, E>(
    private val remoteDataFetch: suspend (K) -> Outcome<T, E>,
    private val localDataFetch: suspend (K) -> Outcome<T, *>,
    private val localDataUpdate: suspend (K, T) -> Any?,
) {
    suspend fun fetch(key: K, forceRefresh: Boolean = false): Outcome<T, E> {
        if (!forceRefresh) {
            val local = localDataFetch(key)
            if (local is Outcome.Success) return Outcome.Success(local.dataValue)
        }
        return remoteDataFetch(key).doOnSuccess { localDataUpdate(key, it) }
    }
}
