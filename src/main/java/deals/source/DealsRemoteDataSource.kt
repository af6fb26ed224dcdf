/*
 * Offers the same four lookups as the local source's fetch side, but resolves them to mapped Deal
 * values rather than raw bodies.
 */
package deals.source

import deals.Deal
import failure.Failure
import outcome.Outcome

/** The deals from the platform (`DefaultDealsRemoteDataSource`). */
interface DealsRemoteDataSource {
    suspend fun fetchAllDeals(): Outcome<List<Deal>, Failure>
    suspend fun fetchDealById(id: String): Outcome<Deal, Failure>
    suspend fun fetchDealsByStoreId(storeId: String): Outcome<List<Deal>, Failure>
    /**
     * These parameters are named lat and lng, whereas the local source names them latitude and
     * longitude.
     */
    suspend fun fetchDealsByLatLng(lat: Double, lng: Double): Outcome<List<Deal>, Failure>
}
