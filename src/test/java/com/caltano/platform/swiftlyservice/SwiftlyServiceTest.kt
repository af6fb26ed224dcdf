/*
 * Checks `parseAsDto` on canned successful responses, without a server.
 */
package com.caltano.platform.swiftlyservice

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.model.HalLink
import failure.Failure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome

@RunWith(RobolectricTestRunner::class)
class SwiftlyServiceTest {
    /**
     * Wraps a body in a 200 response, the way a client call would return it.
     */
    private fun answer(body: String): Outcome<HttpResponseBody, Failure> =
        Outcome.Success(HttpResponseBody(PlatformTestClients.httpClient, 200, "OK", body, emptyMap()))

    @Test
    fun parsesTheBodyIgnoringUnknownKeysAndFailsOnAnotherShape() {
        // The unknown "name" key is ignored rather than failing the parse.
        assertEquals(HalLink("/api/account", true), answer("{\"href\":\"/api/account\",\"templated\":true,\"name\":\"self\"}").parseAsDto<HalLink>().data)
        // A JSON array cannot become a `HalLink`, so the thrown exception becomes the error.
        assertTrue(answer("[1,2]").parseAsDto<HalLink>().error is Failure.ThrownException)
    }
}
