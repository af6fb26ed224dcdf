package store.detail.repo

import failure.Failure
import outcome.Outcome
import store.detail.model.StoreDetail

/** Where a store's details come from over the network (the store route of the consumer service). */
interface StoreDetailRemoteDataSource {
    suspend fun getStoreDetail(storeId: String): Outcome<StoreDetail, Failure>
}
