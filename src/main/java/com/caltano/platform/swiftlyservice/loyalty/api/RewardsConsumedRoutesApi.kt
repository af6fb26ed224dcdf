/*
 * Wraps one GET route that reads the rewards a customer has consumed within a tenant. The method
 * fills the path from tenant and customer, attaches no query parameters or headers, and marks the
 * request as not requiring authentication. It returns the Outcome of the inherited request call,
 * passing authName on as headerToRemove.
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
open class RewardsConsumedRoutesApi(
    operationWrapper: OperationWrapper?, 
    httpClient: HttpClient, 
    isDebug: Boolean = false, 
    errorHandler: FlowCollector, 
    apiKey: String? = null, 
    isLogging: Boolean = false
): ApiClient(operationWrapper, errorHandler, httpClient, isDebug, apiKey, isLogging) {



    /**
    * 
    * Get consumed rewards for a user
    * 
    * @param customer The id of the customer
    * @param tenant The tenant id
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun loyaltyRewardsConsumedTenantCustomerCustomerGet(customer: kotlin.String, tenant: kotlin.String, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // This route has no JWT parameter, so the header map is always empty.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localQueries = localVariableQuery

        // For example tenant "t1" and customer "c9" give
        // "/loyalty/rewards/consumed/t1/customer/c9".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/loyalty/rewards/consumed/{tenant}/customer/{customer}".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        // The body argument is null because this GET sends none.
        return request(
            localVariableConfig,
            null,
            headerToRemove = authName
        )
    }

}
