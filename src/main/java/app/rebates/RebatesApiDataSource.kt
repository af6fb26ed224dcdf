package app.rebates

import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesClippedRoutesApi
import app.http.HttpResponseBody
import app.errors.Failure
import outcome.Outcome

/**
 * Each call forwards positionally to the generated route API and returns its response body
 * unparsed. Several parameters are Strings, so swapping two arguments still compiles but sends
 * wrong values.
 */
class RebatesApiDataSource(
    private val rebatesActiveRoutesApi: RebatesActiveRoutesApi,
    private val rebatesClippedRoutesApi: RebatesClippedRoutesApi,
) : RebatesDataSource {

    /**
     * The clip route takes a list, so the single id is wrapped. Tenant goes before customer, the
     * reverse of this method's parameters.
     */
    override suspend fun clipRebate(
        customerId: String,
        tenantId: String,
        rebateId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesClippedRoutesApi.rebatesClippedTenantCustomerCustomerPost(
            tenantId,
            customerId,
            listOf(rebateId),
        )

    /**
     * The route's order is tenant, customer, store, cursor, ids, limit, not this signature's
     * order. A null storeId, cursor or limit is passed on as null.
     */
    override suspend fun getCustomerRebates(
        customerId: String,
        storeId: String?,
        tenantId: String,
        rebateIds: List<String>,
        cursor: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantCustomerCustomerGet(
            tenantId,
            customerId,
            storeId,
            cursor,
            rebateIds,
            limit,
        )

    /**
     * customerId goes last here, after rebateId.
     */
    override suspend fun getCustomerRebate(
        customerId: String,
        tenantId: String,
        rebateId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantRebateIdCustomerGet(tenantId, rebateId, customerId)

    // rebateIds is not sent with this request
    override suspend fun getRebates(
        tenantId: String,
        storeId: String?,
        rebateIds: List<String>,
        cursor: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantGet(tenantId, storeId, cursor, limit)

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

    override suspend fun getRebatesByIds(
        tenantId: String,
        rebateIds: List<String>,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantListGet(tenantId, rebateIds)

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

    override suspend fun getStoreRebates(
        bannerId: String,
        storeId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveBannerIdStoreStoreIdGet(bannerId, storeId)

    /**
     * tenantId goes first in the call although rebateId comes first in this signature.
     */
    override suspend fun getRebate(
        rebateId: String,
        tenantId: String,
    ): Outcome<HttpResponseBody, Failure> =
        rebatesActiveRoutesApi.rebatesActiveTenantRebateIdGet(tenantId, rebateId)
}
