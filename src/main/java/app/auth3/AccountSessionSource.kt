package app.auth3

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/** Kotlin form of `AccountSessionSource.java`: the shopper-token route for a session token. */
interface AccountSessionSource {
    suspend fun loadSession(accessToken: String): Outcome<HttpResponseBody, Failure>
}
