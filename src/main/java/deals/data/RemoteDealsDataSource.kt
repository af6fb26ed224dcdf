/*
 * Sends each deal request to the matching DealRoutesApi route. It passes the banner id and the
 * other arguments through unchanged and returns that route's Outcome with the raw
 * HttpResponseBody. It does no parsing, caching or error mapping.
 */
package deals.data

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import failure.Failure
import outcome.Outcome

/**
 * Implementation of [DealsApi] that fetches deal data through [DealRoutesApi]
 */
class RemoteDealsDataSource(
    private val dealsApi: DealRoutesApi,
) : DealsApi {

    override suspend fun fetchDealById(
        bannerId: String,
        dealId: String
    ): Outcome<HttpResponseBody, Failure> {
        // The route takes the banner id first and the deal id second, the same order as this
        // method's parameters.
        return dealsApi.dealsBannerIdDealDealIdGet(bannerId, dealId)
    }

    override suspend fun fetchDealsByBannerId(bannerId: String): Outcome<HttpResponseBody, Failure> {
        return dealsApi.dealsBannerIdListAllGet(bannerId)
    }

    override suspend fun fetchDealsByStoreId(
        bannerId: String,
        storeId: String,
    ): Outcome<HttpResponseBody, Failure> {
        return dealsApi.dealsBannerIdStoreStoreIdListAllGet(bannerId, storeId)
    }

    override suspend fun fetchDealsByLatLng(
        bannerId: String,
        latitude: Double,
        longitude: Double,
    ): Outcome<HttpResponseBody, Failure> {
        // Coordinates are forwarded exactly as given, with no rounding or range check.
        return dealsApi.dealsBannerIdLocationLatitudeLongitudeListGet(bannerId, latitude, longitude)
    }
}
