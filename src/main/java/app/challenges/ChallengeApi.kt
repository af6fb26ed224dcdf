/*
 * Declares the challenge calls the screens make: list fetches from the wallet, by store category,
 * by coordinates or for all challenges, plus a detail fetch, activation, and a flow of status
 * maps.
 */
package app.challenges

import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import failure.Failure
import kotlinx.coroutines.flow.Flow
import loyalty.AccountError
import outcome.Outcome

/** What the challenge screens ask of challenges (see [DefaultChallengesInteractor]). */
interface ChallengeApi {
    suspend fun getWalletChallenges(forceRefresh: Boolean): Outcome<List<Challenge>, Failure>
    suspend fun getChallengesByStoreId(forceRefresh: Boolean, category: String): Outcome<List<Challenge>, Failure>
    suspend fun getChallengesByCoordinates(forceRefresh: Boolean, latitude: Double, longitude: Double): Outcome<List<Challenge>, Failure>
    suspend fun getChallengeDetails(challengeId: String, force: Boolean): Outcome<Challenge, Failure>
    /**
     * Activation fails with an AccountError rather than the generic Failure the other calls use.
     */
    suspend fun activateChallenge(challengeConfigId: String): Outcome<Unit, AccountError>
    fun challengeStatuses(): Flow<Map<String, ChallengeStatus>>
    /**
     * Unlike the other list fetches, this one takes no refresh flag.
     */
    suspend fun getAllChallenges(): Outcome<List<Challenge>, Failure>
}
