/*
 * Checks how `DefaultErrorHandler`, built from an unknown-host checker, a GraphQL mapper and a
 * connectivity monitor that reads `connected`, maps outcomes. It covers a success, which is passed
 * on unchanged, HTTP codes, an unknown host (mapped by connectivity) and failures it keeps. Both
 * call forms are used: `outcome.collect(handler)` and `handler.collect(outcome)`.
 */
package flow

import connectivity.ConnectivityMonitor
import exception.HttpException
import failure.Failure
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import outcome.Outcome

class DefaultErrorHandlerTest {
    /**
     * Read on every `isConnected()` call, so a test can flip it between two mappings.
     */
    private var connected = true
    private val handler: ErrorHandler = DefaultErrorHandler(
        UnknownHostErrorChecker(),
        GraphqlErrorMapper(),
        object : ConnectivityMonitor { override fun isConnected() = connected },
    )

    /**
     * Wraps the throwable in `Failure.Thrown`, passes it through the handler and returns the
     * resulting error.
     */
    private fun map(e: Throwable): Failure? =
        runBlocking { Outcome.Failure(Failure.Thrown(e)).collect(handler) }.error

    @Test
    fun successPassesThroughUnchanged() {
        val ok: Outcome<Int, Failure> = Outcome.Success(1)
        // `assertSame` requires the very same success instance back, not an equal copy.
        assertSame(ok, runBlocking { ok.collect(handler) })
    }

    @Test
    fun httpCodesMapToFailures() {
        // Both 401 and 403 map to `Unauthorized`. 500 is compared by equality because `HttpError`
        // carries the code.
        assertSame(Failure.Unauthorized, map(HttpException(401)))
        assertSame(Failure.Unauthorized, map(HttpException(403)))
        assertSame(Failure.NotFound, map(HttpException(404)))
        assertEquals(Failure.HttpError(500), map(HttpException(500)))
    }

    @Test
    fun retryableErrorsMapByConnectivity() {
        // The same exception maps to `NetworkError` while connected and to `NoConnection` once
        // `connected` is false.
        assertSame(Failure.NetworkError, map(UnknownHostException("api")))
        connected = false
        assertSame(Failure.NoConnection, map(UnknownHostException("api")))
    }

    @Test
    fun otherFailuresAreKept() {
        val thrown = Failure.Thrown(IllegalStateException("x"))
        // A `Thrown` holding an `IllegalStateException`, and an existing `NotFound`, both come
        // back as the same instances.
        assertSame(thrown, runBlocking { handler.collect(Outcome.Failure(thrown)) }.error)
        assertSame(Failure.NotFound, runBlocking { handler.collect(Outcome.Failure(Failure.NotFound)) }.error)
    }
}
