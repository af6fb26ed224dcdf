package app.storedetail

import failure.Failure
import outcome.Outcome
import store.detail.model.StoreDetail

/** A store's details by its id, as the store-detail interactor asks for them. */
interface StoreDetailRepository {
    suspend fun getStoreDetail(storeId: String): Outcome<StoreDetail, Failure>
}
