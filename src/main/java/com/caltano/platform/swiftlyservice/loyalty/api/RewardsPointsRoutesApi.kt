/*
 * Wraps the GET endpoint that reads a customer's rewards points within a tenant. The only method
 * builds a RequestConfig and hands it, with a null body and the optional token override, to the
 * inherited ApiClient request method. The class keeps no state of its own and passes every
 * constructor argument straight to ApiClient.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import failure.Failure
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome
import flow.ErrorHandler
import flow.OperationWrapper as ServiceConfig

open class RewardsPointsRoutesApi(
    serviceConfig: ServiceConfig?,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    ignoreUnknownKeys: Boolean = false,
) : ApiClient(serviceConfig, errorHandler, httpClient, enableLogging, basePath, ignoreUnknownKeys) {
    /**
     * Fills the customer and tenant values into the path template and sends a GET with empty query
     * and header maps and requiresAuthentication set to false. For example, customer c1 and tenant
     * t1 give the path /loyalty/rewards/points/t1/customer/c1.
     */
    open suspend fun loyaltyRewardsPointsTenantCustomerCustomerGet(customer: kotlin.String, tenant: kotlin.String, tokenOverride: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableBody: Any? = null
        return request(
                RequestConfig<Any?>(
                        method = RequestMethod.GET,
                        path = "/loyalty/rewards/points/{tenant}/customer/{customer}".replace("{" + "customer" + "}", "$customer").replace("{" + "tenant" + "}", "$tenant"),
                        headers = localVariableHeaders,
                        query = localVariableQuery,
                        requiresAuthentication = false
                ),
                localVariableBody,
                tokenOverride
        )
    }
}
