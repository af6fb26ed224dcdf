/*
 * Wraps the issued-rewards route for a tenant and customer: a GET that reads the rewards already
 * issued and a POST that issues a new one from an IssueRewardRequest. Both methods share the same
 * path template and build a RequestConfig with empty query and header maps and
 * requiresAuthentication set to false. The GET goes through the inherited request with no body,
 * and the POST goes through jsonRequest with the model as its body. Each passes authName on as
 * headerToRemove, and neither depends on the other, so they can be called in any order.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import com.caltano.platform.swiftlyservice.loyalty.model.IssueRewardRequest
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
open class RewardsIssuedRoutesApi(
    operationWrapper: OperationWrapper?, 
    httpClient: HttpClient, 
    isDebug: Boolean = false, 
    errorHandler: FlowCollector, 
    apiKey: String? = null, 
    isLogging: Boolean = false
): ApiClient(operationWrapper, errorHandler, httpClient, isDebug, apiKey, isLogging) {



    /**
    * 
    * Get issued rewards for a user
    * 
    * @param customer The id of the customer
    * @param tenant The tenant id
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    @Suppress("UNCHECKED_CAST")
    open suspend fun loyaltyRewardsIssuedTenantCustomerCustomerGet(customer: kotlin.String, tenant: kotlin.String, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // This route offers no JWT parameter, so no headers are added.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localQueries = localVariableQuery

        // For example tenant "t1" and customer "c9" give "/loyalty/rewards/issued/t1/customer/c9";
        // the POST below targets the same path.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/loyalty/rewards/issued/{tenant}/customer/{customer}".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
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


    /**
    * 
    * Issue customer new reward
    * 
    * @param customer 
    * @param tenant 
    * @param issueRewardRequest The details of the reward to issue
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    open suspend fun loyaltyRewardsIssuedTenantCustomerCustomerPost(customer: kotlin.String, tenant: kotlin.String, issueRewardRequest: IssueRewardRequest? = null, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // issueRewardRequest defaults to null and is not checked here; whatever is given, null
        // included, reaches jsonRequest as the body.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localQueries = localVariableQuery

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/loyalty/rewards/issued/{tenant}/customer/{customer}".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        // The model object is passed as it is, and its encoding is left to jsonRequest.
        return jsonRequest(
            localVariableConfig,
            headerToRemove = authName,
			body = issueRewardRequest
        )
    }

}
