/*
 * Wraps two testing admin POST calls as suspend methods on top of ApiClient: one to
 * deleteShopperWithToken and one to getTokenForShopperWithPassword. Both follow the same steps.
 * Each builds new, empty header and form maps and a RequestConfig for its own path. Each then
 * passes the config, its optional body and the optional authName to jsonRequest and returns that
 * Outcome unchanged. The methods keep no state of their own, so they can be called in any order.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.DeleteShopperWithTokenRequest
import com.caltano.platform.swiftlyservice.consumer.model.GetTokenForShopperWithPasswordRequest
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

@Suppress("UNCHECKED_CAST")
open class TestingAdminGetTokenForShopperWithPasswordApi : ApiClient {

    /**
     * The constructor only forwards its arguments to ApiClient; retryOnFailure, basePath and
     * verbose default to false, null and false.
     */
    constructor(operationWrapper: OperationWrapper?,
        httpClient: HttpClient,
        retryOnFailure: Boolean = false,
        errorHandler: ErrorHandler,
        basePath: String? = null, verbose: Boolean = false) : super(operationWrapper,
        errorHandler,
        httpClient,retryOnFailure = retryOnFailure, basePath = basePath, verbose = verbose)

    /**
     * POST /api/testing/admin/deleteShopperWithToken
     * @param deleteShopperWithTokenRequest  (optional)
     * @return [Outcome] with the [HttpResponseBody] or a [Failure]
    */
    suspend fun testingResourceDeleteShopperWithToken(deleteShopperWithTokenRequest: DeleteShopperWithTokenRequest? = null, authName : String? = null): Outcome<HttpResponseBody, out Failure> {
        // The form map is left empty because the delete request is sent as the JSON body.
        val form = mutableMapOf<String, String>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // verbose = true is fixed for this request, apart from the constructor's verbose flag.
        val localVariableRequest : RequestConfig<DeleteShopperWithTokenRequest?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/testing/admin/deleteShopperWithToken",
            headers = localVariableHeaders,
            form = form,
            verbose = true
        )

        // authName is forwarded as headerToRemove; the body may be null, since it defaults to
        // null.
        val response : Outcome<HttpResponseBody, out Failure> = jsonRequest(request = localVariableRequest,body = deleteShopperWithTokenRequest,headerToRemove = authName)
        return response


    }
    /**
     * POST /api/testing/admin/getTokenForShopperWithPassword
     * @param getTokenForShopperWithPasswordRequest  (optional)
     * @return [Outcome] with the [HttpResponseBody] or a [Failure]
    */
    suspend fun testingResourceGetTokenForShopperWithPassword(getTokenForShopperWithPasswordRequest: GetTokenForShopperWithPasswordRequest? = null, authName : String? = null): Outcome<HttpResponseBody, out Failure> {
        // A new map is built per call, so nothing is shared with the delete method.
        val form = mutableMapOf<String, String>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // This uses the same config shape as the delete call; only the path and the body type
        // differ.
        val localVariableRequest : RequestConfig<GetTokenForShopperWithPasswordRequest?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/testing/admin/getTokenForShopperWithPassword",
            headers = localVariableHeaders,
            form = form,
            verbose = true
        )

        // The token request goes through the same jsonRequest path, with authName as
        // headerToRemove.
        val response : Outcome<HttpResponseBody, out Failure> = jsonRequest(request = localVariableRequest,body = getTokenForShopperWithPasswordRequest,headerToRemove = authName)
        return response


    }
}
