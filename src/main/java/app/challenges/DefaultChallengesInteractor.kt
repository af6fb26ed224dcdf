/*
 * Serves challenge lookups and challenge activation, running each suspending call on the injected
 * dispatcher. Lookups first get the shopper id from the ZalteVoSource. They then pass it, with the
 * caller's parameters, to the matching ChallengeSyncApi sync call and return that outcome as is.
 * Activation instead needs an authenticated ZalteVo and its profile info, and turns every failure
 * path into an AccountError.
 */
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

public class DefaultChallengesInteractor(
    dispatcher: CoroutineDispatcher,
    private val challengesRepository: ChallengeSyncApi,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val zalteVoInteractor: ZalteVoSource,
) : BaseInteractor(dispatcher), ChallengeApi {

    /**
     * Both the shopper id lookup and the sync run inside the dispatcher context; forceRefresh is
     * passed on unchanged.
     */
    override suspend fun getWalletChallenges(
        forceRefresh: Boolean,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallengesFor(forceRefresh, shopperId)
    }

    override suspend fun getChallengesByStoreId(
        forceRefresh: Boolean,
        category: String,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallenges(forceRefresh, category, shopperId)
    }

    /**
     * The coordinates are not checked here and go to syncNearbyChallenges as given.
     */
    override suspend fun getChallengesByCoordinates(
        forceRefresh: Boolean,
        latitude: Double,
        longitude: Double,
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncNearbyChallenges(forceRefresh, latitude, longitude, shopperId)
    }

    override suspend fun getChallengeDetails(
        challengeId: String,
        force: Boolean,
    ): Outcome<Challenge, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncChallengeStatus(challengeId, force, shopperId)
    }

    override suspend fun activateChallenge(
        challengeConfigId: String,
    ): Outcome<Unit, AccountError> = withContext(dispatcher) {
        // Failures from getting the authenticated ZalteVo go through ActivationErrorMapper, so
        // only Unauthorized keeps its own case. Any failure from syncChallenge goes through
        // ActivationResultMapper instead and always ends as AccountError.Other.
        zalteVoInteractor.getZalteVoWithAuth(true)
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
                                // The when is an expression, so it must cover every
                                // ProfileInfoError. A new error case would have to be mapped here
                                // before this compiles.
                                ProfileInfoError.Unauthorized -> AccountError.Unauthorized
                                ProfileInfoError.MissingInfo -> AccountError.MissingProfileInfo
                            },
                        )
                    },
                )
            }
    }

    /**
     * The flow is returned without withContext, so it is not moved onto this interactor's
     * dispatcher.
     */
    override fun challengeStatuses(): Flow<Map<String, ChallengeStatus>> =
        challengesRepository.challengeStatuses()

    /**
     * Unlike the other lookups, this call takes no refresh flag; only the shopper id is passed.
     */
    override suspend fun getAllChallenges(
    ): Outcome<List<Challenge>, Failure> = withContext(dispatcher) {
        val shopperId = zalteVoInteractor.getShopperId()
        challengesRepository.syncAllChallenges(shopperId)
    }

}
