package app.http

/** A response as the client got it: status code and text, body text and headers. */
data class HttpResponseBody(
    val client: HttpClient,
    val code: Int,
    val message: String,
    val body: String,
    val headers: Map<String, List<String>>,
)
