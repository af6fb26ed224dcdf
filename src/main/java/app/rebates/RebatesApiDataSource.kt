/*
 * Adapts RebatesDataSource to the generated route APIs, with each method forwarding in a single
 * call. Clipping goes to the clipped-routes API and every read goes to the active-routes API. Each
 * result is returned as the API's raw HttpResponseBody Outcome, with no parsing or mapping.
 * Failures therefore pass straight through to the caller. Parameter order differs between this
 * interface and several route methods, so each call puts its arguments in the route's order.
 */
package app.rebates

import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesClippedRoutesApi
import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

class RebatesApiDataSource(
    private val rebatesActiveRoutesApi: RebatesActiveRoutesApi,
    private val rebatesClippedRoutesApi: RebatesClippedRoutesApi,
) : RebatesDataSource {

    /**
     * The clip route takes a list, so the single id is wrapped.
     */
    override suspend fun clipRebate(
        customerId: String,
        tenantId: String,
        rebateId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesClippedRoutesApi.rebatesClippedTenantCustomerCustomerPost(
            customerId,
            tenantId,
            listOf(rebateId),
        )

    /**
     * A null US state, category or limit is passed on as null.
     */
    override suspend fun getCustomerRebates(
        customerId: String,
        usState: String?,
        tenantId: String,
        statuses: List<String>,
        category: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantCustomerCustomerGet(
            customerId,
            tenantId,
            usState,
            category,
            statuses,
            limit,
        )

    /**
     * The route takes customerId, then rebateId, then tenantId, which differs from this method's
     * customer, tenant, rebate order.
     */
    override suspend fun getCustomerRebate(
        customerId: String,
        tenantId: String,
        rebateId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantRebateIdCustomerGet(customerId, rebateId, tenantId)

    /**
     * The optional usState, category and limit are forwarded as they are, in the same order.
     */
    override suspend fun getRebates(
        tenantId: String,
        usState: String?,
        category: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantGet(tenantId, usState, category, limit)

    /**
     * The latitude and longitude are passed through without any range check.
     */
    override suspend fun getRebatesNearLocation(
        bannerId: String,
        latitude: Double,
        longitude: Double,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveBannerIdLocationLatitudeLongitudeListGet(
            bannerId,
            latitude,
            longitude
        )

    /**
     * The id list is forwarded unchanged, including when it is empty.
     */
    override suspend fun getRebatesByIds(
        tenantId: String,
        rebateIds: List<String>,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantListGet(tenantId, rebateIds)

    /**
     * This route takes the tenant before the customer, the reverse of getCustomerRebate.
     */
    override suspend fun getCustomerRebateList(
        tenantId: String,
        customerId: String,
        rebateIds: List<String>,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantCustomerCustomerListGet(
            tenantId,
            customerId,
            rebateIds
        )

    /**
     * Rebates here are looked up by banner and store only, with no tenant or customer.
     */
    override suspend fun getStoreRebates(
        bannerId: String,
        storeId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveBannerIdStoreStoreIdGet(bannerId, storeId)

    /**
     * The rebateId comes before the tenantId, matching this method's own parameter order.
     */
    override suspend fun getRebate(
        rebateId: String,
        tenantId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantRebateIdGet(rebateId, tenantId)
}
