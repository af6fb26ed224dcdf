/*
 * Wraps one POST to the testing admin create-shopper-with-password path as a suspend call on top
 * of ApiClient. The constructor forwards its wrapper, error handler, HTTP client and settings to
 * ApiClient. The method builds a RequestConfig and passes it, with the request body, to
 * jsonRequest. It returns that Outcome unchanged.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.CreateShopperWithPasswordRequest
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
open class TestingAdminCreateShopperWithPasswordApi : ApiClient {

    /**
     * operationWrapper may be null, and retryOnFailure, basePath and verbose default to false,
     * null and false.
     */
    constructor(operationWrapper: OperationWrapper?,
        httpClient: HttpClient,
        retryOnFailure: Boolean = false,
        errorHandler: ErrorHandler,
        basePath: String? = null, verbose: Boolean = false) : super(operationWrapper,
        errorHandler,
        httpClient,retryOnFailure = retryOnFailure, basePath = basePath, verbose = verbose)

    /**
     * POST /api/testing/admin/createShopperWithPassword
     * @param createShopperWithPasswordRequest  (optional)
     * @return [Outcome] with the [HttpResponseBody] or a [Failure]
    */
    suspend fun testingResourceCreateShopperWithPassword(createShopperWithPasswordRequest: CreateShopperWithPasswordRequest? = null, authName : String? = null): Outcome<HttpResponseBody, out Failure> {
        // The form map stays empty because the request data travels as the JSON body passed to
        // jsonRequest.
        val form = mutableMapOf<String, String>()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The request always sets verbose = true, whatever verbose value was given to the
        // constructor.
        val localVariableRequest : RequestConfig<CreateShopperWithPasswordRequest?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/testing/admin/createShopperWithPassword",
            headers = localVariableHeaders,
            form = form,
            verbose = true
        )

        // authName reaches jsonRequest as headerToRemove and is null unless the caller names one;
        // a null request body is passed on as is.
        val response : Outcome<HttpResponseBody, out Failure> = jsonRequest(request = localVariableRequest,body = createShopperWithPasswordRequest,headerToRemove = authName)
        return response


    }
}
