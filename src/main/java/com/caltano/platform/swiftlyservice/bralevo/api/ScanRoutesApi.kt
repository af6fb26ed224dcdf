/*
 * Wraps two authenticated GET calls on receipt scanner scan routes, one fetching a scan by id and
 * one fetching the loading widget. Each builds a RequestConfig and delegates to the inherited
 * ApiClient request with no body. Both return the raw HttpResponseBody inside an Outcome rather
 * than a decoded model.
 */
package com.caltano.platform.swiftlyservice.bralevo.api

import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod

/**
 * Constructor arguments are passed to differently named base parameters: operationWrapper becomes
 * authorizedRequester, logging becomes forceAcceptHalJson, basePath becomes baseUrlOverride and
 * debug becomes retryOnUnauthorized.
 */
@Suppress("PRIVATE_CONSTRUCTOR_DELEGATION_CALL")
@OptIn(ExperimentalStdlibApi::class)
open class ScanRoutesApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    basePath: String? = null,
    debug: Boolean = false,
) : ApiClient(
    authorizedRequester = operationWrapper,
    httpClient = httpClient,
    errorHandler = errorHandler,
    forceAcceptHalJson = logging,
    baseUrlOverride = basePath,
    retryOnUnauthorized = debug
) {

    /**
     * The id is put into the path by plain text replacement, so id 42 yields
     * /receipt-scanner/api/scan/42, and the basePath argument is passed on as headerToRemove.
     */
    open suspend fun receiptScannerApiScanIdGet(id: String, basePath: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        return request<Unit>(
            apiRequest = RequestConfig(
                method = RequestMethod.GET,
                path = "/receipt-scanner/api/scan/{id}".replace("{"+"id"+"}", id),
                query = localVariableQuery, headers = localVariableHeaders,
                requiresAuthentication = true),
            body = null,
            headerToRemove = basePath
        )
    }

    /**
     * Same request shape as the id lookup but with a fixed path, and the body type parameter of
     * request is left to inference.
     */
    open suspend fun receiptScannerApiScanLoadingWidgetGet(basePath: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        return request(
            apiRequest = RequestConfig(
                method = RequestMethod.GET,
                path = "/receipt-scanner/api/scan/loading-widget",
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = true
            ),
            body = null,
            headerToRemove = basePath
        )
    }
}
