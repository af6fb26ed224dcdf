package app.http

/** Kotlin form of HttpClient.java (a suspend member Kotlin can implement). */
interface HttpClient {

    /**
     * block configures an HttpRequestBuilder; the call completes with the response body.
     */
    suspend fun execute(url: String, block: HttpRequestBuilder.() -> Unit): HttpResponseBody

    /** Sees every response the client gets (body and status code); does nothing unless a client overrides it. */
    fun processResponse(body: String, code: Int) {}
}
