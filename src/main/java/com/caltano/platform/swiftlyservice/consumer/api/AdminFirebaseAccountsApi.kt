/*
 * Creates and lists the admin test accounts at a single path, the create as a POST and the list as
 * a GET. The create call sends its data as a JSON body through jsonRequest and can add an apiKey
 * query parameter. The list call sends no body through request and passes a private wrapper type
 * as the type argument. That wrapper's serializer reads a JSON array of TestingDTO directly. Both
 * calls set requiresAuthentication to true and return the base-class Outcome without mapping it.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.model.TestingDTO
import com.caltano.platform.swiftlyservice.consumer.model.TestingNewData
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

@Suppress("ArrayInDataClass")
open class AdminFirebaseAccountsApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun testingResourceCreate(apiKey: kotlin.String? = null, data: TestingNewData? = null, authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // data may be null, in which case the POST carries a null body.
        val localVariableBody: Any? = data

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The apiKey parameter is added only when the value is non-null, as a one-element list.
        // For example, "k" gives apiKey=[k], a null value leaves the query empty, and an empty
        // string is still added.
        if (apiKey != null) {
            localVariableQuery["apiKey"] = listOf(apiKey)
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/testing/admin/firebase-accounts",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )

        val localVarResponse = jsonRequest<Any?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        val localVarWithBody = localVarResponse

        return localVarWithBody
    }

    @Suppress("UNCHECKED_CAST")
    open suspend fun testingResourceGet(authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // A GET is sent with a null body and no query parameters.
        val localVariableBody: Any? = null

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.GET,
            path = "/api/testing/admin/firebase-accounts",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )

        // request is called instead of jsonRequest, with TestingResourceGetResponse as the type
        // argument. The declared return type is still Outcome<HttpResponseBody, Failure>.
        val localVarResponse = request<TestingResourceGetResponse?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        val localVarWithBody = localVarResponse

        return localVarWithBody
    }

    /**
     * Wraps a bare JSON list so it can be the type argument of a single class. The companion
     * object is its KSerializer.
     */
    @Serializable(with = TestingResourceGetResponse. Companion ::class)
    private class TestingResourceGetResponse(
        val value: kotlin.collections.List<TestingDTO>,
    ) {
        internal companion object: KSerializer<TestingResourceGetResponse>{
            /**
             * Delegates to a list serializer of TestingDTO. The descriptor is reused from it, so
             * the wire shape is a plain JSON array with no wrapping object. For example, an array
             * of two objects decodes into a wrapper whose value holds two TestingDTO.
             */
            private val serializer: KSerializer<kotlin.collections.List<TestingDTO>> = ListSerializer(TestingDTO. serializer())

            override val descriptor = serializer.descriptor

            override fun deserialize(decoder: Decoder): TestingResourceGetResponse =
                TestingResourceGetResponse(serializer.deserialize(decoder))

            /**
             * Writes only the inner list, so serialize and deserialize are exact inverses over the
             * array form.
             */
            override fun serialize(encoder: Encoder, obj: TestingResourceGetResponse) {
                serializer.serialize(encoder, obj.value)
            }
        }
    }
}
