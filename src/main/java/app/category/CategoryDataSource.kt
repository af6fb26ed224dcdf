/*
 * Declares deal lookups for all deals, by store, by coordinates or by id; each takes a
 * forceRefresh flag and returns an Outcome.
 */
package app.category

import deals.Deal
import failure.Failure
import outcome.Outcome

/** The deals, kept on the device unless forced (`DefaultDealsRepository`). */
interface CategoryDataSource {
    suspend fun getAllDeals(forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    suspend fun getDealsByStoreId(storeId: String, forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    suspend fun getDealsByLatLng(lat: Double, lng: Double, forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    /**
     * Yields one deal or a failure, not a list.
     */
    suspend fun getDealById(dealId: String, forceRefresh: Boolean): Outcome<Deal, Failure>
}
