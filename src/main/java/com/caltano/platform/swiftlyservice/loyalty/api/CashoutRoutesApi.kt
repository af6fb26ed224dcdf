/*
 * Sends a customer cashout as an HTTP POST through the shared ApiClient machinery. The one method
 * fills the tenant and customer into the path and adds an identity header when one is given. It
 * then hands the config, the optional request body and the media type to jsonRequest. The result
 * comes back as an Outcome holding either the response body or a Failure.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import com.caltano.platform.swiftlyservice.loyalty.model.CashOutRequest
import outcome.Outcome
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod

/**
 * Constructor arguments reach ApiClient in a different order than declared here, with errorHandler
 * placed ahead of httpClient. isEnabled, token and isDebug default to false, null and false.
 */
public open class CashoutRoutesApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    isEnabled: Boolean = false,
    errorHandler: FlowCollector,
    token: String? = null,
    isDebug: Boolean = false,

) : ApiClient(operationWrapper, errorHandler, httpClient, isEnabled, token, isDebug) {



    /**
     * Cashout Details for a Customer
     * The **cashoutTenantCustomerCustomerPost** cashout post.
     * @param customer 
     * @param tenant 
     * @param jWTIdentity  (optional)
     * @param cashOutRequest CashOutRequest (optional)
     * @param contentType  the media type of the *body* request (for example: application/json)
     */
    @Throws()
    public open suspend fun cashoutTenantCustomerCustomerPost(customer: String, tenant: String, jWTIdentity: String? = null, cashOutRequest: CashOutRequest? = null, contentType: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The header is set only when jWTIdentity is non-null, so a null identity sends no header
        // at all rather than an empty one.
        jWTIdentity?.apply { localVariableHeaders["JWT (identity)"] = this.toString() }

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            RequestMethod.POST,
            "/cashout/{tenant}/customer/{customer}".replace("{" + "customer" + "}", "$customer")
                                .replace("{" + "tenant" + "}", "$tenant"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        return jsonRequest(
            localVariableConfig,
            cashOutRequest,
			contentType
        )
    }

}
