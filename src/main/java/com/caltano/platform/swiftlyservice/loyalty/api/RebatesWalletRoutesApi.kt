/*
 * Wraps the single GET route that reads a customer's wallet rebates for a tenant. The method
 * builds a RequestConfig with an empty query map, an optional JWT header and a path filled from
 * tenant and customerId. It then returns the Outcome of the inherited request call, with no body
 * and with authName passed as headerToRemove.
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
open class RebatesWalletRoutesApi(
    operationWrapper: OperationWrapper?, 
    httpClient: HttpClient, 
    isDebug: Boolean = false, 
    errorHandler: FlowCollector, 
    apiKey: String? = null, 
    isLogging: Boolean = false
): ApiClient(operationWrapper, errorHandler, httpClient, isDebug, apiKey, isLogging) {



    /**
    * 
    * Get a user&#39;s wallet rebates
    * 
    * @param customerId 
    * @param tenant 
    * @param jwt Pass id token
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun rebatesWalletTenantCustomerIdGet(customerId: kotlin.String, tenant: kotlin.String, jwt: kotlin.String? = null, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Only a non-null jwt adds the "JWT (identity)" header; otherwise no headers are sent from
        // here.
        if (jwt != null) {
            localVariableHeaders["JWT (identity)"] = jwt
        }
        val localQueries = localVariableQuery

        // Placeholders are replaced verbatim; for example tenant "t1" and customerId "c9" give
        // "/rebates/wallet/t1/c9", a path with no "customer" segment, unlike the clipped routes.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/rebates/wallet/{tenant}/{customerId}".replace("{customerId}", customerId.toString()).replace("{tenant}", tenant.toString()),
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
