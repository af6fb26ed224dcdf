/*
 * Declares the challenge routes as suspend calls, each answering with the raw response or a
 * failure, so callers decode the body themselves.
 */
package app.loyalty.challenges

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/** The challenge routes, for a shopper when one is given (see [DefaultChallengesApi]). */
interface ChallengesApi {
    suspend fun getChallengesByStoreId(bannerId: String, customerId: String?, storeId: String): Outcome<HttpResponseBody, Failure>
    /**
     * Activation is the only route whose customerId must be given; every other route accepts null
     * when there is no shopper.
     */
    suspend fun activateChallenge(challengeId: String, storeId: String, bannerId: String, customerId: String): Outcome<HttpResponseBody, Failure>
    suspend fun getAllChallenges(bannerId: String, customerId: String?, limit: Int?): Outcome<HttpResponseBody, Failure>
    suspend fun getChallengesByLatLong(bannerId: String, customerId: String?, latitude: Double, longitude: Double): Outcome<HttpResponseBody, Failure>
    suspend fun getChallengeById(bannerId: String, challengeId: String, customerId: String?): Outcome<HttpResponseBody, Failure>
}
