/*
 * Keeps challenges in memory in three optional maps (by challenge id, by store id, and by a
 * latitude-longitude string) and keeps a separate status flow keyed by challenge id. Every
 * suspending operation switches to the injected context before it touches a map. Save calls fill a
 * map and merge each challenge's status into the flow. updateStatus and saveChallenge rewrite a
 * challenge in whichever maps already hold it. Fetch calls return Error(Unknown) when a map is
 * null or has no entry. clear drops the maps but keeps the flow.
 */
package app.loyalty.challenges

import app.challenges.ChallengeStore
import app.loyalty.challenge.Challenge
import app.util2.mapConditionally
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import failure.Failure
import failure.Failure.Unknown
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.Outcome.Error
import outcome.Outcome.Success

/**
 * Calls nest, such as saveRegion calling updateChallengeStateCache, and each hop passes the same
 * singleThreadedContext, so all map reads and writes run in that one context.
 */
class InMemoryChallengesLocalDataSource(private val singleThreadedContext: CoroutineContext) :
    ChallengeStore {

    /**
     * Stays null until saveAllChallenges runs. Null marks a map that was never loaded, so
     * fetchAllChallenges returns Error; an empty map that was loaded returns Success(emptyList()).
     */
    private var challengesById: MutableMap<String, Challenge>? = null
    /**
     * Created on the first saveChallenges call. Each later save replaces the whole list for that
     * store id.
     */
    private var challengesByStoreId: MutableMap<String, List<Challenge>>? = null
    /**
     * Created on the first saveRegion call, keyed by latLongKey.
     */
    private var challengesByLatLong: MutableMap<String, List<Challenge>>? = null

    /**
     * Latitude 51.5 and longitude -0.12 give "51.5--0.12". Lookups need the exact same Double
     * values, so 51.5000001 misses.
     */
    private fun latLongKey(latLong: Pair<Double, Double>) = "${latLong.first}-${latLong.second}"

    /**
     * update applies the lambda atomically and retries on contention. Building a new map lets the
     * StateFlow emit when the contents change.
     */
    private suspend fun putChallengeState(challengeId: String, status: ChallengeStatus) {
        withContext(singleThreadedContext) {
            challengeStates.update { state ->
                state
                    .toMutableMap()
                    .apply { put(challengeId, status) }
            }
        }
    }

    /**
     * Existing entries that are not in the list are kept. Listed ids overwrite their old status.
     * If an id appears twice, the later entry wins, so [a:ACTIVE, a:DONE] stores a:DONE.
     */
    suspend fun updateChallengeStateCache(challenges: List<Challenge>) {
        withContext(singleThreadedContext) {
            challengeStates.update { states ->
                val newStates = mutableMapOf<String, ChallengeStatus>()
                challenges.forEach { challenge ->
                    newStates[challenge.challengeId] = challenge.status
                }
                states.toMutableMap().apply { putAll(newStates) }
            }
        }
    }

    /**
     * Functions declared above it use it only after construction, so declaring it lower is fine.
     */
    private val challengeStates = MutableStateFlow(emptyMap<String, ChallengeStatus>())

    override suspend fun saveRegion(
        latitude: Double,
        longitude: Double,
        challenges: List<Challenge>,
    ): Outcome<Unit, Unit> =
        withContext(singleThreadedContext) {
            // Statuses are merged even when this coordinate already held a different list, so
            // statuses from the replaced list stay in the flow.
            updateChallengeStateCache(challenges)

            if (challengesByLatLong == null) {
                challengesByLatLong = mutableMapOf()
            }

            // The map was created just above, so this put always runs and replaces any earlier
            // list for the same key.
            challengesByLatLong?.put(latLongKey(latitude to longitude), challenges)

            Success(Unit)
        }

    override suspend fun fetchNearby(
        latitude: Double,
        longitude: Double
    ): Outcome<List<Challenge>, Failure> =
        withContext(singleThreadedContext) {
            // Only a saved coordinate that matches exactly gives a result. Nothing is matched by
            // distance.
            challengesByLatLong
                ?.get(latLongKey(latitude to longitude))
                ?.let { Success(it) }
                ?: Error(Unknown)
        }

    override suspend fun saveChallenges(
        storeId: String,
        challenges: List<Challenge>
    ): Outcome<Unit, Unit> =
        withContext(singleThreadedContext) {
            updateChallengeStateCache(challenges)

            if (challengesByStoreId == null) {
                challengesByStoreId = mutableMapOf()
            }

            challengesByStoreId?.put(storeId, challenges)

            Success(Unit)
        }

    override suspend fun saveAllChallenges(challenges: List<Challenge>): Outcome<Unit, Unit> =
        withContext(singleThreadedContext) {
            updateChallengeStateCache(challenges)

            // Replaced wholesale, so ids missing from the new list are dropped. The status flow
            // still keeps their old entries.
            challengesById = mutableMapOf()

            challenges.forEach { challenge ->
                challengesById?.put(challenge.challengeId, challenge)
            }

            Success(Unit)
        }

    override suspend fun replaceChallenges(challenges: List<Challenge>): Outcome<Unit, Unit> =
        withContext(singleThreadedContext) {
            // Only ids already in challengesById are overwritten; challenges with new ids are
            // ignored. If the map is null, nothing happens. The status flow and the store and
            // region maps are not touched, and the result is always Success.
            challengesById?.forEach { entry ->
                challenges
                    .find { challenge -> challenge.challengeId == entry.key }
                    ?.let { challengesById?.put(entry.key, it) }
            }

            Success(Unit)
        }

    override suspend fun updateStatus(
        challengeId: String,
        status: ChallengeStatus,
    ): Outcome<Unit, Failure> =
        withContext(singleThreadedContext) {
            // The flow gets the new status first, even when no map holds the id and the call ends
            // in Error.
            putChallengeState(challengeId, status)

            val byIdSuccess =
                challengesById?.get(challengeId)?.let {
                    // The map must be non-null here because the get above returned a value.
                    requireNotNull(challengesById).put(it.challengeId, it.copy(status = status))
                    true
                }
                    ?: false

            // Each store list that contains the id is rebuilt and put back under the same key.
            // Only existing keys change. mapNotNull yields true for each matching store, and any
            // turns that into one flag.
            val byStoreIdSuccess =
                challengesByStoreId
                    ?.entries
                    ?.mapNotNull { (storeId, challenges) ->
                        challenges.find { it.challengeId == challengeId }
                            ?.let {
                                val updatedChallenges =
                                    challenges
                                        .toMutableList()
                                        .mapConditionally(
                                            predicate = { it.challengeId == challengeId },
                                            transform = { challenge ->
                                                challenge.copy(
                                                    status = status,
                                                )
                                            }
                                        )
                                requireNotNull(challengesByStoreId).put(storeId, updatedChallenges)
                                true
                            }
                    }
                    ?.any { it }
                    ?: false
            // Same rewrite as the store lists, over every saved region.
            val byLatLongSuccess =
                challengesByLatLong
                    ?.entries
                    ?.mapNotNull { (latLong, challenges) ->
                        challenges.find { it.challengeId == challengeId }
                            ?.let {
                                val updatedChallenges =
                                    challenges
                                        .toMutableList()
                                        .mapConditionally(
                                            predicate = { it.challengeId == challengeId },
                                            transform = { challenge ->
                                                challenge.copy(
                                                    status = status,
                                                )
                                            }
                                        )
                                requireNotNull(challengesByLatLong).put(latLong, updatedChallenges)
                                true
                            }
                    }
                    ?.any { it }
                    ?: false

            // Finding the id in one map is enough. For example, a challenge that is only in a
            // region list still returns Success.
            if (byIdSuccess || byStoreIdSuccess || byLatLongSuccess) {
                Success(Unit)
            } else {
                Error(Unknown)
            }
        }

    /**
     * challengeStates is not reset, so statusMap keeps reporting earlier statuses after a clear.
     */
    override suspend fun clear() {
        withContext(singleThreadedContext) {
            challengesById = null
            challengesByStoreId = null
            challengesByLatLong = null
        }
    }

    /**
     * Returns the live flow without switching context, so collectors see each merge as it happens.
     */
    override fun statusMap() = challengeStates

    /**
     * Swaps in the whole challenge only where its id already exists. A challenge that is in no map
     * is not inserted, and the call returns Error after its status has already been written to the
     * flow.
     */
    override suspend fun saveChallenge(challenge: Challenge): Outcome<Unit, Failure> =
        withContext(singleThreadedContext) {
            putChallengeState(challenge.challengeId, challenge.status)

            val byIdSuccess =
                challengesById
                    ?.get(challenge.challengeId)
                    ?.let {
                        // Stores the incoming challenge, not the cached copy it, so every field is
                        // replaced.
                        requireNotNull(challengesById).put(it.challengeId, challenge)
                        true
                    }
                    ?: false

            val byStoreIdSuccess =
                challengesByStoreId
                    ?.entries
                    ?.mapNotNull { (storeId, challenges) ->
                        challenges.find { it.challengeId == challenge.challengeId }
                            ?.let {
                                // Every list entry with a matching id becomes the incoming
                                // challenge.
                                val updatedChallenges =
                                    challenges
                                        .toMutableList()
                                        .mapConditionally(
                                            predicate = { it.challengeId == challenge.challengeId },
                                            transform = { _ -> challenge },
                                        )
                                requireNotNull(challengesByStoreId).put(storeId, updatedChallenges)
                                true
                            }
                    }
                    ?.any { it }
                    ?: false
            val byLatLongSuccess =
                challengesByLatLong
                    ?.entries
                    ?.mapNotNull { (latLong, challenges) ->
                        challenges.find { it.challengeId == challenge.challengeId }
                            ?.let {
                                val updatedChallenges =
                                    challenges
                                        .toMutableList()
                                        .mapConditionally(
                                            predicate = { it.challengeId == challenge.challengeId },
                                            transform = { _ -> challenge },
                                        )
                                requireNotNull(challengesByLatLong).put(latLong, updatedChallenges)
                                true
                            }
                    }
                    ?.any { it }
                    ?: false

            if (byIdSuccess || byStoreIdSuccess || byLatLongSuccess) {
                Success(Unit)
            } else {
                Error(Unknown)
            }
        }

    override suspend fun fetchChallengesFor(storeId: String): Outcome<List<Challenge>, Failure> =
        withContext(singleThreadedContext) {
            // A store saved with an empty list returns Success(emptyList()). A store that was
            // never saved returns Error.
            challengesByStoreId?.get(storeId)?.let { Success(it) } ?: Error(Unknown)
        }

    override suspend fun fetchAllChallenges(): Outcome<List<Challenge>, Failure> =
        withContext(singleThreadedContext) {
            // Order follows the map's iteration order, which is the order of first insertion by
            // saveAllChallenges.
            challengesById?.values?.toList()?.let { Success(it) } ?: Error(Unknown)
        }

    override suspend fun fetchChallengeById(challengeId: String): Outcome<Challenge, Failure> =
        withContext(singleThreadedContext) {
            // Looks in the id map first, then the store lists, then the region lists, and returns
            // the first match. A stale copy in a later map is reached only if the earlier maps
            // miss.
            challengesById?.get(challengeId)?.let { Success(it) }
                ?: challengesByStoreId?.values
                    ?.flatten()
                    ?.find { it.challengeId == challengeId }
                    ?.let { Success(it) }
                ?: challengesByLatLong?.values
                    ?.flatten()
                    ?.find { it.challengeId == challengeId }
                    ?.let { Success(it) }
                ?: Error(Unknown)
        }
}
