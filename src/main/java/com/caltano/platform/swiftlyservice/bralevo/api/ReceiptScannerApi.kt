/*
 * Builds a multipart form from image byte arrays keyed by file name and posts it to the receipt
 * scanner scan path through the inherited multipartFormRequest, returning that call's Outcome.
 * Each map entry adds a format part taken from the key's extension and an images part carrying the
 * bytes, in map iteration order, so the two fields repeat in parallel.
 */
package com.caltano.platform.swiftlyservice.bralevo.api

import com.caltano.platform.swiftlyservice.multipart.infraestructure.MultiPartApi
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import outcome.Outcome
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod

/**
 * Constructor arguments are forwarded under the base class's own parameter names: logging goes to
 * secure, basePath to baseUrl and debug to localConfiguration.
 */
class ReceiptScannerApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    basePath: String? = null,
    debug: Boolean = false,
) : MultiPartApi(
    operationWrapper = operationWrapper,
    httpClient = httpClient,
    secure = logging,
    errorHandler = errorHandler,
    baseUrl = basePath,
    localConfiguration = debug
) {
    companion object {
        private const val SERVICE_PATH: String = "/receipt-scanner/api/scan"
        private const val IMAGES_PARAM_NAME: String = "images"
        private const val FORMAT_PARAM_NAME: String = "format"
        private const val IMAGE_JPG_CONTENT_TYPE_HEADER: String = "image/JPG"
        private const val FILE_NAME_CONTENT_DISPOSITION_HEADER: String = "filename"
        private const val FORMAT_PARAM_DEFAULT_VALUE: String = "jpg"
    }

    /**
     * Posts receipt scans to the receipt scanner service
     * @param images image bytes keyed by file name
     * @param onProgress progress of the upload
     * @return the outcome of the upload
     */
    suspend fun uploadReceiptScans(
        images: Map<String, ByteArray>,
        basePath: String? = null,
        onProgress: ((progress: Long, total: Long) -> Unit)? = null
    ): Outcome<HttpResponseBody, Failure> {

        val formData = formData {
            // An empty map gives a form with no parts, and that form is still handed to the
            // request.
            images.map { image ->
                append(FORMAT_PARAM_NAME, image.key.fileExtension())
                append(IMAGES_PARAM_NAME, image.value, Headers.build {
                    // Every image part is labelled image/JPG whatever its extension; only the
                    // format part reflects the real extension.
                    append(HttpHeaders.ContentType, IMAGE_JPG_CONTENT_TYPE_HEADER)
                    // For the key receipt1.png this header reads filename="receipt1.png".
                    append(HttpHeaders.ContentDisposition, FILE_NAME_CONTENT_DISPOSITION_HEADER + "=\"" + image.key + "\"")
                })
            }
        }

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The request is marked as not needing authentication, sends empty query and header maps,
        // and passes this method's basePath on as the tag.
        return multipartFormRequest<HttpResponseBody>(
            requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = SERVICE_PATH,
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false
            ),
            requestBodyParts = formData,
            tag = basePath,
            onProgress = onProgress
        )
    }

    /**
     * Returns the text after the last dot, or jpg when there is no dot: scan.png gives png,
     * a.b.jpeg gives jpeg, and scan gives jpg.
     */
    private fun String.fileExtension() : String {
        return this.substringAfterLast('.', FORMAT_PARAM_DEFAULT_VALUE)
    }
}
