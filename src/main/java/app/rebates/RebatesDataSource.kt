package app.rebates

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/**
 * The rebate routes, answered unparsed: the tenant's active rebates (in a US state, of a category), a customer's
 * (with their clip status), by ids, one, near a position or at a store, and a customer's clip.
 */
interface RebatesDataSource {
    suspend fun clipRebate(customerId: String, tenantId: String, rebateId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getCustomerRebates(
        customerId: String,
        usState: String?,
        tenantId: String,
        statuses: List<String>,
        category: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure>

    suspend fun getCustomerRebate(customerId: String, tenantId: String, rebateId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getRebates(tenantId: String, usState: String?, category: String?, limit: Int?): Outcome<HttpResponseBody, Failure>

    suspend fun getRebatesNearLocation(bannerId: String, latitude: Double, longitude: Double): Outcome<HttpResponseBody, Failure>

    suspend fun getRebatesByIds(tenantId: String, rebateIds: List<String>): Outcome<HttpResponseBody, Failure>

    suspend fun getCustomerRebateList(tenantId: String, customerId: String, rebateIds: List<String>): Outcome<HttpResponseBody, Failure>

    suspend fun getStoreRebates(bannerId: String, storeId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getRebate(rebateId: String, tenantId: String): Outcome<HttpResponseBody, Failure>
}
