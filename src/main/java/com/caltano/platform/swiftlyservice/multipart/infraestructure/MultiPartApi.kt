/*
 * Wraps a list of form parts into one multipart form body and sends it through the inherited
 * ApiClient request call, so subclasses can upload parts with the same request config, tag and
 * progress callback as other calls.
 */
package com.caltano.platform.swiftlyservice.multipart.infraestructure

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector as ErrorPluginFlowCollector
import flow.OperationWrapper
import io.ktor.http.content.PartData
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import outcome.Outcome
import io.ktor.client.request.forms.MultiPartFormDataContent

/**
 * The constructor arguments are passed on to ApiClient in a different order: errorHandler comes
 * before httpClient.
 */
open class MultiPartApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    secure: Boolean = false,
    errorHandler: ErrorPluginFlowCollector,
    baseUrl: String? = null,
    localConfiguration: Boolean = false,
) : ApiClient(
    operationWrapper,
    errorHandler,
    httpClient,
    secure,
    baseUrl,
    localConfiguration,
) {
    protected suspend fun <T> multipartFormRequest(
        requestConfig: RequestConfig<T>,
        requestBodyParts: List<PartData>?,
        tag: String?,
        onProgress: ((Long, Long) -> Unit)? = null
    ): Outcome<HttpResponseBody, out Failure> {
        // A null parts list becomes an empty multipart body, so the request is still sent.
        val multiPartBody = MultiPartFormDataContent(requestBodyParts ?: emptyList())
        return request(requestConfig, multiPartBody, tag, onProgress)
    }
}
