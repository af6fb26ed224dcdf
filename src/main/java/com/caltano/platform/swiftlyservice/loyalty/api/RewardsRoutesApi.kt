/*
 * Wraps the GET endpoint that reads one reward for a customer within a tenant. It forwards every
 * constructor argument to ApiClient and keeps no state of its own.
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

open class RewardsRoutesApi(
    serviceConfig: ServiceConfig?,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    ignoreUnknownKeys: Boolean = false,
) : ApiClient(serviceConfig, errorHandler, httpClient, enableLogging, basePath, ignoreUnknownKeys) {
    /**
     * Builds a GET RequestConfig with empty query and header maps, requiresAuthentication set to
     * false and a null body. It returns whatever ApiClient's request yields: an Outcome holding
     * either the response body or a Failure. For example, customer c1, reward r9 and tenant t1
     * give the path /loyalty/rewards/t1/customer/c1/reward/r9.
     */
    open suspend fun loyaltyRewardsTenantCustomerCustomerRewardRewardIdGet(customer: kotlin.String, rewardId: kotlin.String, tenant: kotlin.String, tokenOverride: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableBody: Any? = null
        return request(
                RequestConfig<Any?>(
                        method = RequestMethod.GET,
                        path = "/loyalty/rewards/{tenant}/customer/{customer}/reward/{rewardId}".replace("{" + "customer" + "}", "$customer").replace("{" + "rewardId" + "}", "$rewardId").replace("{" + "tenant" + "}", "$tenant"),
                        headers = localVariableHeaders,
                        query = localVariableQuery,
                        requiresAuthentication = false
                ),
                localVariableBody,
                tokenOverride
        )
    }
}
