/*
 * Reads loyalty deals over HTTP GET for a banner: one deal by id, every deal in the banner, deals
 * near a latitude and longitude, or deals for one store. Each method follows the same sequence. It
 * builds an empty header map and a query map, fills path placeholders by plain string replacement,
 * and wraps them in an unauthenticated RequestConfig. It then passes that config to the inherited
 * request call with null and the optional identity value. Results come back as an Outcome of
 * response body or Failure.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import outcome.Outcome
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod

/**
 * Arguments reach ApiClient reordered, with errorHandler before httpClient. The defaults leave the
 * client with isEnabled false, no token and isDebug false.
 */
public open class DealRoutesApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    isEnabled: Boolean = false,
    errorHandler: FlowCollector,
    token: String? = null,
    isDebug: Boolean = false,

) : ApiClient(operationWrapper, errorHandler, httpClient, isEnabled, token, isDebug) {



    /**
     * Get deal by deal Id
     * The **dealsBannerIdDealDealIdGet** deal by deal id GET endpoint.
     * @param bannerId 
     * @param dealId 
     * @param jWTIdentity  (optional)
     */
    @Throws()
    public open suspend fun dealsBannerIdDealDealIdGet(bannerId: String, dealId: String, jWTIdentity: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        // Headers stay empty here. Unlike the cashout route, the identity is not written into this
        // map but passed to request as its third argument.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Placeholders are replaced bannerId first, then dealId, and values are inserted exactly
        // as given. For example, bannerId b1 and dealId 42 yield /deals/b1/deal/42.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                RequestMethod.GET,
                "/deals/{bannerId}/deal/{dealId}".replace("{" + "bannerId" + "}", "$bannerId")
                                    .replace("{" + "dealId" + "}", "$dealId"),
                headers = localVariableHeaders,
                query = localVariableQuery,
                requiresAuthentication = false,
        )

        return request(
                localVariableConfig,
                null,
				jWTIdentity
        )
    }

    /**
     * Get all deals
     * The **dealsBannerIdListAllGet** all deals GET endpoint.
     * @param bannerId 
     * @param ageRestricted  (optional, default to false)
     * @param jWTIdentity  (optional)
     */
    @Throws()
    public open suspend fun dealsBannerIdListAllGet(bannerId: String, ageRestricted: Boolean? = false, jWTIdentity: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        // ageRestricted defaults to false, so the query carries ageRestricted=false unless the
        // caller passes null explicitly, which omits the parameter. Passing true yields
        // ageRestricted=true.
        ageRestricted?.apply { localVariableQuery["ageRestricted"] = listOf("$ageRestricted") }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
                RequestMethod.GET,
                "/deals/{bannerId}/list/all".replace("{" + "bannerId" + "}", "$bannerId"),
                headers = localVariableHeaders,
                query = localVariableQuery,
                requiresAuthentication = false,
        )

        return request(
                localVariableConfig,
                null,
				jWTIdentity
        )
    }

    /**
     * Get all location deals
     * The **dealsBannerIdLocationLatitudeLongitudeListGet** all deals from location GET endpoint.
     * @param bannerId 
     * @param latitude 
     * @param longitude 
     * @param ageRestricted  (optional, default to false)
     * @param jWTIdentity  (optional)
     */
    @Throws()
    public open suspend fun dealsBannerIdLocationLatitudeLongitudeListGet(bannerId: String, latitude: Double, longitude: Double, ageRestricted: Boolean? = false, jWTIdentity: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        // Same rule as the list-all route: the flag is sent whenever it is non-null, including its
        // default false.
        ageRestricted?.apply { localVariableQuery["ageRestricted"] = listOf("$ageRestricted") }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Latitude and longitude are formatted by Kotlin's Double toString, so 40.5 stays 40.5 and
        // 1.0 stays 1.0. Very small magnitudes such as 0.0001 appear in exponent form as 1.0E-4.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                RequestMethod.GET,
                "/deals/{bannerId}/location/{latitude}/{longitude}/list".replace("{" + "bannerId" + "}", "$bannerId")
                                    .replace("{" + "latitude" + "}", "$latitude")
                                    .replace("{" + "longitude" + "}", "$longitude"),
                headers = localVariableHeaders,
                query = localVariableQuery,
                requiresAuthentication = false,
        )

        return request(
                localVariableConfig,
                null,
				jWTIdentity
        )
    }

    /**
     * Get all store deals
     * The **dealsBannerIdStoreStoreIdListAllGet** all deals from a store GET endpoint.
     * @param bannerId 
     * @param storeId 
     * @param ageRestricted  (optional, default to false)
     * @param jWTIdentity  (optional)
     */
    @Throws()
    public open suspend fun dealsBannerIdStoreStoreIdListAllGet(bannerId: String, storeId: String, ageRestricted: Boolean? = false, jWTIdentity: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        // Store listing applies the same optional ageRestricted query as the banner-wide and
        // location routes.
        ageRestricted?.apply { localVariableQuery["ageRestricted"] = listOf("$ageRestricted") }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The store id fills the path, so this URL differs from the banner-wide list only by that
        // segment, for example /deals/b1/store/s9/list/all.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
                RequestMethod.GET,
                "/deals/{bannerId}/store/{storeId}/list/all".replace("{" + "bannerId" + "}", "$bannerId")
                                    .replace("{" + "storeId" + "}", "$storeId"),
                headers = localVariableHeaders,
                query = localVariableQuery,
                requiresAuthentication = false,
        )

        // As in the other deal routes, the Outcome from request is returned unchanged to the
        // caller.
        return request(
                localVariableConfig,
                null,
				jWTIdentity
        )
    }

}
