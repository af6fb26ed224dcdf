/*
 * Wraps one GET route that reads a customer's expired rewards, keyed by banner id instead of
 * tenant. The method fills the path from bannerId and customerId, sends no query parameters or
 * headers, and sets requiresAuthentication to false. It returns the Outcome of the inherited
 * request call, with authName passed as headerToRemove.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

@Suppress("ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
open class RewardsExpiredRoutesApi(
    operationWrapper: OperationWrapper?, 
    httpClient: HttpClient, 
    isDebug: Boolean = false, 
    errorHandler: FlowCollector, 
    apiKey: String? = null, 
    isLogging: Boolean = false
): ApiClient(operationWrapper, errorHandler, httpClient, isDebug, apiKey, isLogging) {



    /**
    * 
    * Get expired rewards for a user
    * 
    * @param bannerId The banner id
    * @param customerId The id of the customer
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun loyaltyRewardsExpiredBannerIdCustomerCustomerIdGet(bannerId: kotlin.String, customerId: kotlin.String, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // Always empty, because this route takes no JWT.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localQueries = localVariableQuery

        // bannerId is substituted before customerId; for example bannerId "b2" and customerId "c9"
        // give "/loyalty/rewards/expired/b2/customer/c9".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/loyalty/rewards/expired/{bannerId}/customer/{customerId}".replace("{bannerId}", bannerId.toString()).replace("{customerId}", customerId.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        return request(
            localVariableConfig,
            null,
            headerToRemove = authName
        )
    }

}
