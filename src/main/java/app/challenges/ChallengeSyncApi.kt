/*
 * Declares the sync calls for challenges: one challenge, a store's list, all challenges, one
 * status, nearby challenges and a flow of status maps; each suspending call returns an Outcome.
 */
package app.challenges

import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The challenges, cached or fetched (see [DefaultChallengesRepository]). */
interface ChallengeSyncApi {
    /**
     * Syncs a single challenge and returns no data on success.
     */
    suspend fun syncChallenge(challengeId: String, locale: String, storeId: String): Outcome<Unit, Failure>
    /**
     * The locale is nullable here but required in syncChallenge.
     */
    suspend fun syncChallenges(refresh: Boolean, storeId: String, locale: String?): Outcome<List<Challenge>, Failure>
    /**
     * Takes no refresh flag, unlike the other list syncs.
     */
    suspend fun syncAllChallenges(storeId: String?): Outcome<List<Challenge>, Failure>
    suspend fun syncChallengeStatus(challengeId: String, refresh: Boolean, storeId: String?): Outcome<Challenge, Failure>
    suspend fun syncNearbyChallenges(refresh: Boolean, latitude: Double, longitude: Double, storeId: String?): Outcome<List<Challenge>, Failure>
    fun challengeStatuses(): Flow<Map<String, ChallengeStatus>>
    suspend fun syncChallengesFor(refresh: Boolean, storeId: String?): Outcome<List<Challenge>, Failure>
}
