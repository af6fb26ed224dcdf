/*
 * Declares the remote challenge queries, most of them keyed by a customer id, each returning an
 * Outcome with a generic Failure.
 */
package app.challenges

import app.loyalty.challenge.Challenge
import failure.Failure
import outcome.Outcome

/** The challenges as the platform serves them (see app.loyalty.challenges.DefaultChallengesRemoteDataSource). */
interface ChallengeLookup {
    suspend fun getChallengeDetails(customerId: String, challengeId: String?): Outcome<Challenge, Failure>
    suspend fun getChallengesByStoreId(storeId: String?, challengeStatusStr: String): Outcome<List<Challenge>, Failure>
    /**
     * Both the customer id and the offset are nullable here.
     */
    suspend fun getAllChallenges(customerId: String?, offset: Int?): Outcome<List<Challenge>, Failure>
    /**
     * Needs the customer, challenge and reward ids, and yields no value on success.
     */
    suspend fun activateChallenge(customerId: String, challengeId: String, rewardId: String): Outcome<Unit, Failure>
    suspend fun getChallengesByLatLong(customerId: String?, latitude: Double, longitude: Double): Outcome<List<Challenge>, Failure>
}
