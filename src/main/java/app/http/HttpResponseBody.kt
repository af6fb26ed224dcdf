package app.http

import kotlinx.serialization.json.Json

/** The JSON responses are read with: fields it doesn't know skipped. */
@PublishedApi internal val lenientJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** A response as the client got it: status code and text, body text and headers. */
data class HttpResponseBody(
    val client: HttpClient,
    val code: Int,
    val message: String,
    val body: String,
    val headers: Map<String, List<String>>,
) {
    /** The body as JSON decoded into [T], fields it doesn't know skipped (written from its caller, the search source). */
    inline fun <reified T> extractContent(): T = lenientJson.decodeFromString<T>(body)
}
