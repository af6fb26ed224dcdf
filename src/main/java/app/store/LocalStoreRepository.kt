package app.store

import app.evmelix.EvmeLixRepository

/**
 * Implements EvmeLixRepository on top of the single-threaded store data source.
 */
class LocalStoreRepository(
    private val localEvmeLixDataSource: SingleThreadedStoreDataSource,
) : EvmeLixRepository {
}
