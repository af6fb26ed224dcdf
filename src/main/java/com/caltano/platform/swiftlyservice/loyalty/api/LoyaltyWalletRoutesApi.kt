/*
 * Builds GET requests for one customer's loyalty wallet under a tenant and passes them to the
 * ApiClient base class, returning its Outcome of a raw response body or a Failure. Both methods
 * follow the same path: empty query and header maps, tenant and customer substituted into a path
 * template, requiresAuthentication false, and a call to request with a null body.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * The class and its methods are open, so a subclass can override either call. The constructor
 * forwards errorHandler second to the base, and errorHandler must be passed by name when debug is
 * omitted.
 */
open class LoyaltyWalletRoutesApi : ApiClient {

    constructor(
      operationWrapper: OperationWrapper?,
      httpClient: HttpClient,
      debug: Boolean = false,
      errorHandler: FlowCollector,
      baseUrl: String? = null,
      warnUnknownErrors: Boolean = false,
    ) : super(operationWrapper, errorHandler, httpClient, debug, baseUrl, warnUnknownErrors)

    /**
     * The parameters come customer first, but the path puts tenant first, so customer "c1" and
     * tenant "t1" give /loyalty/wallet/t1/customer/c1.
     */
    open suspend fun loyaltyWalletTenantCustomerCustomerGet(customer: kotlin.String, tenant: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/loyalty/wallet/{tenant}/customer/{customer}".replace("{"+"customer"+"}", "$customer").replace("{"+"tenant"+"}", "$tenant"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    /**
     * Matches the method above except for the trailing /long segment, for example
     * /loyalty/wallet/t1/customer/c1/long.
     */
    open suspend fun loyaltyWalletTenantCustomerCustomerLongGet(customer: kotlin.String, tenant: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/loyalty/wallet/{tenant}/customer/{customer}/long".replace("{"+"customer"+"}", "$customer").replace("{"+"tenant"+"}", "$tenant"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }
}
