/*
 * Wraps the POST endpoint that redeems one reward for a customer within a tenant. The only method
 * builds a RequestConfig and may add a header to it. It then passes the config, a null body and
 * the optional token override to the inherited ApiClient request method. The class keeps no state
 * beyond the arguments it forwards to ApiClient.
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

open class RewardsRedeemRoutesApi(
    serviceConfig: ServiceConfig?,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    ignoreUnknownKeys: Boolean = false,
) : ApiClient(serviceConfig, errorHandler, httpClient, enableLogging, basePath, ignoreUnknownKeys) {
    open suspend fun loyaltyRewardsRedeemTenantCustomerCustomerRewardRewardIdPost(customer: kotlin.String, rewardId: kotlin.String, tenant: kotlin.String, jWTPortalAuth0: kotlin.String? = null, tokenOverride: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The header is set only when a value is supplied, so a null argument leaves the header
        // map empty.
        if (jWTPortalAuth0 != null) {
            localVariableHeaders["JWT (portal auth0)"] = jWTPortalAuth0
        }

        val localVariableBody: Any? = null
        // Path values are put in as given, so customer c1, reward r9 and tenant t1 give
        // /loyalty/rewards/redeem/t1/customer/c1/reward/r9, and the request sends no query
        // parameters.
        return request(
                RequestConfig<Any?>(
                        method = RequestMethod.POST,
                        path = "/loyalty/rewards/redeem/{tenant}/customer/{customer}/reward/{rewardId}".replace("{" + "customer" + "}", "$customer").replace("{" + "rewardId" + "}", "$rewardId").replace("{" + "tenant" + "}", "$tenant"),
                        headers = localVariableHeaders,
                        query = localVariableQuery,
                        requiresAuthentication = false
                ),
                localVariableBody,
                tokenOverride
        )
    }
}
