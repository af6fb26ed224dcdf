/*
 * Declares four suspending lookups of a banner's deals, each resolving to the undecoded response
 * body or a Failure.
 */
package deals.data

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/** The deal routes of a banner, answered as raw bodies (`RemoteDealsDataSource`). */
interface DealsApi {
    /**
     * Every route takes bannerId as its first argument, so each lookup stays scoped to one banner.
     */
    suspend fun fetchDealById(bannerId: String, dealId: String): Outcome<HttpResponseBody, Failure>
    suspend fun fetchDealsByBannerId(bannerId: String): Outcome<HttpResponseBody, Failure>
    suspend fun fetchDealsByStoreId(bannerId: String, storeId: String): Outcome<HttpResponseBody, Failure>
    suspend fun fetchDealsByLatLng(bannerId: String, latitude: Double, longitude: Double): Outcome<HttpResponseBody, Failure>
}
