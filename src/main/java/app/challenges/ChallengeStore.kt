/*
 * Declares the on-device challenge store on top of ItemSource. Challenges are saved singly, by
 * store, by region or as a whole set, and read by id, by store, by coordinates or as a whole set.
 * It also updates one challenge's status and exposes the statuses as a flow.
 */
package app.challenges

import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import datasource.ItemSource
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The challenges kept on the device: the Kotlin form of ChallengeStore.java (see InMemoryChallengesLocalDataSource). */
interface ChallengeStore : ItemSource {
    suspend fun saveChallenge(challenge: Challenge): Outcome<Unit, Failure>
    /**
     * The save and replace calls report failure as Unit, while reads and status updates report a
     * Failure.
     */
    suspend fun saveChallenges(storeId: String, challenges: List<Challenge>): Outcome<Unit, Unit>
    suspend fun replaceChallenges(challenges: List<Challenge>): Outcome<Unit, Unit>
    suspend fun fetchChallengeById(challengeId: String): Outcome<Challenge, Failure>
    suspend fun fetchChallengesFor(storeId: String): Outcome<List<Challenge>, Failure>
    suspend fun fetchNearby(latitude: Double, longitude: Double): Outcome<List<Challenge>, Failure>
    /**
     * A region is saved under the coordinates it was fetched for, which fetchNearby takes as well.
     */
    suspend fun saveRegion(latitude: Double, longitude: Double, challenges: List<Challenge>): Outcome<Unit, Unit>
    suspend fun saveAllChallenges(challenges: List<Challenge>): Outcome<Unit, Unit>
    suspend fun fetchAllChallenges(): Outcome<List<Challenge>, Failure>
    suspend fun updateStatus(challengeId: String, status: ChallengeStatus): Outcome<Unit, Failure>
    /**
     * The only member that is not suspending; it returns a Flow of status maps.
     */
    fun statusMap(): Flow<Map<String, ChallengeStatus>>
}
