/*
 * Pairs each store call with a fetch call that takes the same key: all deals, one deal by id, a
 * store's deals, or deals at a coordinate pair. Storing returns an Outcome too, so a write can
 * fail.
 */
package deals.source

import deals.Deal
import failure.Failure
import outcome.Outcome

/** The deals kept on the device (`InMemoryDealsDataSource`): NotFound until stored. */
interface DealsLocalDataSource {
    suspend fun storeAllDeals(deals: List<Deal>): Outcome<Unit, Failure>
    suspend fun storeDealById(id: String, deal: Deal): Outcome<Unit, Failure>
    suspend fun storeDealsByStoreId(storeId: String, deals: List<Deal>): Outcome<Unit, Failure>
    /**
     * The latitude and longitude passed here are the key that fetchDealsByLatLng reads back, so
     * both calls need the same pair.
     */
    suspend fun storeDealsByLatLng(latitude: Double, longitude: Double, deals: List<Deal>): Outcome<Unit, Failure>
    suspend fun fetchAllDeals(): Outcome<List<Deal>, Failure>
    suspend fun fetchDealById(id: String): Outcome<Deal, Failure>
    suspend fun fetchDealsByStoreId(storeId: String): Outcome<List<Deal>, Failure>
    suspend fun fetchDealsByLatLng(latitude: Double, longitude: Double): Outcome<List<Deal>, Failure>
}
