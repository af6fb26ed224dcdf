package app.challenges

import auth.AuthStateMachine
import auth.ZalteVoSource
import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.auth.model.ProfileInfoError
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import errors.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import loyalty.AccountError
import outcome.Outcome
import outcome.flatMapSuspend

/**
 * Each read resolves the shopper id first, then delegates to the repository on the injected
 * dispatcher; the force flags pass straight through.
 */
public class DefaultChallengesInteractor(
    dispatcher: CoroutineDispatcher,
    private val challengesRepository: ChallengeSyncApi,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val zalteVoInteractor: ZalteVoSource,
) : BaseInteractor(dispatcher), ChallengeApi {

    override suspend fun getWalletChallenges(
        forceRefresh: Boolean,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        // The shopper id is fetched on every call rather than held by this class.
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallengesFor(force = forceRefresh, shopperId = shopperId)
    }

    override suspend fun getChallengesByStoreId(
        forceRefresh: Boolean,
        category: String,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallenges(
            force = forceRefresh,
            category = category,
            shopperId = shopperId,
        )
    }

    override suspend fun getChallengesByCoordinates(
        forceRefresh: Boolean,
        latitude: Double,
        longitude: Double,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncNearbyChallenges(
            force = forceRefresh,
            latitude = latitude,
            longitude = longitude,
            shopperId = shopperId,
        )
    }

    override suspend fun getChallengeDetails(
        challengeId: String,
        force: Boolean,
    ): Outcome<Challenge, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallengeStatus(
            challengeId = challengeId,
            force = force,
            shopperId = shopperId,
        )
    }

    override suspend fun activateChallenge(
        challengeConfigId: String,
    ): Outcome<Unit, AccountError> = withContext(dispatcher) {
        // Activation needs the authenticated account. Lookup failures go through
        // ActivationErrorMapper, so Unauthorized stays distinct; failures from the sync itself go
        // through ActivationResultMapper and always become AccountError.Other.
        zalteVoInteractor.getZalteVoWithAuth(xid = true)
            .mapError(ActivationErrorMapper)
            .flatMapSuspend { zalteVoWithAuth ->
                zalteVoWithAuth.profileInfo().fold(
                    { (profileId, shopperId) ->
                        challengesRepository
                            .syncChallenge(challengeConfigId, profileId, shopperId)
                            .mapError(ActivationResultMapper)
                    },
                    { error ->
                        Outcome.Failure(
                            when (error) {
                                // This when is used as a value with no else branch, so any new
                                // ProfileInfoError case must be mapped here before it compiles.
                                ProfileInfoError.Unauthorized -> AccountError.Unauthorized
                                ProfileInfoError.MissingInfo -> AccountError.MissingProfileInfo
                            },
                        )
                    },
                )
            }
    }

    /**
     * There is no dispatcher switch or shopper id lookup here; collectors get the repository's
     * flow as is.
     */
    override fun challengeStatuses(): Flow<Map<String, ChallengeStatus>> =
        challengesRepository.challengeStatuses()

    override suspend fun getAllChallenges(
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallengeList(shopperId)
    }

}
