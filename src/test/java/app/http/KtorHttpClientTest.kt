/*
 * Runs a local JDK HttpServer on a free port and drives the client that EngineHttpClientFactory
 * builds over the CIO engine against it. The server's handler records the method, path, three
 * headers and body of the latest request into `seen`, then picks its reply by the path's ending:
 * `slow` waits 1.5 s, `missing` answers 404 with an error body, and any other path gets 200 with
 * `{"id":7}`. Each test builds a client, calls execute and checks the response and what `seen`
 * holds. The `@After` step closes the shared engine and stops the server.
 */
package app.http

import com.caltano.platform.net.client.HttpMethod
import com.sun.net.httpserver.HttpServer
import exception.NetworkException
import io.ktor.client.engine.cio.CIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class KtorHttpClientTest {
    /**
     * The handler writes here before it sends the response headers, so the values are in place
     * once execute returns. Each request overwrites the same keys, so only the latest request is
     * kept.
     */
    private val seen = mutableMapOf<String, String?>()
    /**
     * Port 0 lets the system pick a free port, which `base` reads back. A backlog of 0 takes the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            seen["method"] = exchange.requestMethod
            seen["path"] = exchange.requestURI.path
            // getFirst returns null for a header the request lacks, so an absent header is
            // recorded as null.
            listOf("X-Example-Application", "X-Example-User-Agent", "X-Analytics").forEach {
                seen[it] = exchange.requestHeaders.getFirst(it)
            }
            seen["body"] = exchange.requestBody.readBytes().decodeToString()
            // 1500 ms is longer than the 300 ms timeout of aTimeoutIsANetworkFailure but shorter
            // than the 5000 ms default, so only the shortened client fails on this path.
            if (exchange.requestURI.path.endsWith("slow")) Thread.sleep(1500)
            val missing = exchange.requestURI.path.endsWith("missing")
            val reply = (if (missing) "{\"error\":\"no list\"}" else "{\"id\":7}").toByteArray()
            // The length is the reply's byte count. It equals its character count here only
            // because the JSON is ASCII.
            exchange.sendResponseHeaders(if (missing) 404 else 200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    /**
     * One engine serves every client a test builds and is closed in stop.
     */
    private val engine = CIO.create()

    /**
     * The headers checked below come from these arguments: appInfo is sent as
     * X-Example-Application, userAgent as X-Example-User-Agent, and the analytics pair as
     * X-Analytics. The message logger discards everything.
     */
    private fun client(timeout: Long = 5000) = EngineHttpClientFactory.instance.createClient(
        engine, debug = true, messageLogger = {}, timeoutMillis = timeout, verbose = false,
        userAgent = "ua/1", appInfo = "groceries/4.2.1", analyticsHeader = { "X-Analytics" to "session-1" },
    )

    @After
    fun stop() {
        engine.close()
        server.stop(0)
    }

    @Test
    fun executesTheRequestWithTheAppHeaders() = runBlocking {
        // The segments are appended to the URL's path, so `/lists` with "7" and "items" reaches
        // the server as `/lists/7/items`.
        val response = client().execute("$base/lists") {
            setMethod(HttpMethod.Post)
            addPathSegments("7", "items")
            setBody("milk")
        }
        assertEquals(200, response.code)
        assertEquals("{\"id\":7}", response.body)
        assertEquals("POST", seen["method"])
        assertEquals("/lists/7/items", seen["path"])
        assertEquals("milk", seen["body"])
        assertEquals("groceries/4.2.1", seen["X-Example-Application"])
        assertEquals("ua/1", seen["X-Example-User-Agent"])
        assertEquals("session-1", seen["X-Analytics"])
    }

    @Test
    fun anErrorStatusStillGivesItsResponse() = runBlocking {
        // A 404 is returned as a response carrying its code and body; execute does not throw for
        // it.
        val response = client().execute("$base/missing") {}
        assertEquals(404, response.code)
        assertEquals("{\"error\":\"no list\"}", response.body)
    }

    @Test(expected = NetworkException::class)
    fun aTimeoutIsANetworkFailure(): Unit = runBlocking {
        // The 300 ms limit runs out while the server sleeps 1500 ms. The expected NetworkException
        // shows the timeout surfaces as that type.
        client(timeout = 300).execute("$base/slow") {}
    }
}
