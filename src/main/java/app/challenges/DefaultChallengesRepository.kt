/*
 * Serves loyalty challenges by combining a remote lookup with a local store. Most list and detail
 * reads go through fetch delegates, each given a key, a remote fetch, a local read, a local save
 * and a refresh flag. Activation and the capped full sync call the remote source directly and
 * write to the local store only on success. Status changes are observed from the local store
 * alone.
 */
package app.challenges

import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import failure.Failure
import fetch.DataFetchDelegate
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * Challenges repository backed by a remote and a local data source.
 */
class DefaultChallengesRepository(
    private val remoteDataSource: ChallengeLookup,
    private val localDataSource: ChallengeStore,
) : ChallengeSyncApi {

    // Fetch delegates pairing a remote fetch with a local read and save
    private val storeIdFetchDelegate = DataFetchDelegate<Pair<String?, String>, List<Challenge>, Failure>(
        remoteDataFetch = { (locale, storeId) ->
            remoteDataSource.getChallengesByStoreId(locale, storeId)
        },
        localDataFetch = { (_, storeId) -> localDataSource.fetchChallengesFor(storeId) },
        localDataUpdate = { (_, storeId), challenges -> localDataSource.saveChallenges(storeId, challenges) }
    )

    /**
     * The key carries storeId only for the remote call, which takes it first; the local read and
     * save use just latitude and longitude, so stored results are grouped by coordinates, not by
     * store.
     */
    private val latLongFetchDelegate = DataFetchDelegate<Triple<Double, Double, String?>, List<Challenge>, Failure>(
        remoteDataFetch = { (lat, lng, storeId) ->
            remoteDataSource.getChallengesByLatLong(storeId, lat, lng)
        },
        localDataFetch = { (lat, lng) -> localDataSource.fetchNearby(lat, lng) },
        localDataUpdate = { (lat, lng), challenges -> localDataSource.saveRegion(lat, lng, challenges) }
    )

    /**
     * The local read keys on challengeId alone and the save ignores the key, so the same stored
     * challenge is returned whatever storeId was passed.
     */
    private val challengeDetailsFetchDelegate = DataFetchDelegate<Pair<String, String?>, Challenge, Failure>(
        remoteDataFetch = { (challengeId, storeId) ->
            remoteDataSource.getChallengeDetails(challengeId, storeId)
        },
        localDataFetch = { (challengeId) -> localDataSource.fetchChallengeById(challengeId) },
        localDataUpdate = { _, challenge -> localDataSource.saveChallenge(challenge) }
    )

    /**
     * No delegate is involved: a failed activation is returned as is and leaves local state
     * unchanged.
     */
    override suspend fun syncChallenge(
        challengeId: String,
        locale: String,
        storeId: String,
    ) =
        remoteDataSource.activateChallenge(challengeId, storeId, locale).doOnSuccess {
            // Marking the stored challenge Activated keeps the local status in step with the
            // server without re-fetching details.
            localDataSource.updateStatus(challengeId, ChallengeStatus.Activated)
        }

    override suspend fun syncChallenges(
        refresh: Boolean,
        storeId: String,
        locale: String?,
    ) = storeIdFetchDelegate.fetch(Pair(locale, storeId), refresh)

    /**
     * Unlike syncChallengesFor, this always goes to the remote source and has no local fallback,
     * so a failure yields no stored challenges.
     */
    override suspend fun syncAllChallenges(
        storeId: String?,
    ): Outcome<List<Challenge>, Failure> {
        val result = remoteDataSource.getAllChallenges(storeId, 300)

        // Only a non-empty result replaces the stored challenges
        return result.doOnSuccess { challenges ->
            if (challenges.isNotEmpty()) {
                localDataSource.replaceChallenges(challenges)
            }
        }
    }

    override suspend fun syncChallengeStatus(
        challengeId: String,
        refresh: Boolean,
        storeId: String?,
    ): Outcome<Challenge, Failure> =
        challengeDetailsFetchDelegate.fetch(Pair(challengeId, storeId), refresh)

    override suspend fun syncNearbyChallenges(
        refresh: Boolean,
        latitude: Double,
        longitude: Double,
        storeId: String?,
    ) = latLongFetchDelegate.fetch(Triple(latitude, longitude, storeId), refresh)

    /**
     * Read from the local store only, so it reflects whatever the sync methods have saved.
     */
    override fun challengeStatuses(): Flow<Map<String, ChallengeStatus>> =
        localDataSource.statusMap()

    override suspend fun syncChallengesFor(
        refresh: Boolean,
        storeId: String?,
    ): Outcome<List<Challenge>, Failure> {
        // A new delegate is built on every call with a null typeId, unlike the three delegates
        // held in fields.
        val delegate = getAllChallengesFetchDelegate(null)
        // storeId reaches only the remote fetch; the local read and save ignore it, so every store
        // shares one stored list.
        return delegate.fetch(storeId, refresh)
    }

    /**
     * typeId is captured by the remote fetch closure and is the only thing that differs between
     * delegates this builds.
     */
    private fun getAllChallengesFetchDelegate(typeId: Int?): DataFetchDelegate<String?, List<Challenge>, Failure> {
        return DataFetchDelegate(
            remoteDataFetch = { storeId ->
                remoteDataSource.getAllChallenges(storeId, typeId)
            },
            localDataFetch = { _ -> localDataSource.fetchAllChallenges() },
            localDataUpdate = { _, challenges -> localDataSource.saveAllChallenges(challenges) }
        )
    }
}
