/*
 * Serves store details from an in-memory map. It calls the remote data source only when a store ID
 * has no entry yet, and stores each successful result for later calls.
 */
package store.detail.repo

import failure.Failure
import app.storedetail.StoreDetailRepository
import outcome.Outcome
import store.detail.model.StoreDetail

class DefaultStoreDetailRepository(
    private val storeDetailRemoteDataSource: StoreDetailRemoteDataSource,
) : StoreDetailRepository {

    // Store details already fetched, keyed by store ID
    private val cache: MutableMap<String, StoreDetail> = linkedMapOf()

    override suspend fun getStoreDetail(storeId: String): Outcome<store.detail.model.StoreDetail, Failure> {
        val cached: store.detail.model.StoreDetail? = cache[storeId]
        // On a cache hit the method returns at once and makes no remote call.
        if (cached != null) return Outcome.Success(cached)

        // The cache is written only inside the doOnSuccess callback, and the data source's outcome
        // is what the caller receives.
        return storeDetailRemoteDataSource.getStoreDetail(storeId).doOnSuccess { storeDetail ->
            cache[storeId] = storeDetail
        }
    }
}
