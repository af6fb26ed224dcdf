package app.loyalty.wallet

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/** The wallet's search route (Kotlin form of SearchSource.java, as the loyalty module implements it). */
interface SearchSource {
    suspend fun search(tenant: String, customer: String): Outcome<HttpResponseBody, Failure>
}
