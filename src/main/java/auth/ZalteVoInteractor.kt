/*
 * Keeps the current shopper account and the session's auth state in two state flows and publishes
 * them to observers. A collector started at construction reacts to each auth state.
 * Unauthenticated states, and authenticating states without credentials, clear the account.
 * Anonymous and authenticated states reload it through updateZalteVoFlow, whose retries run on a
 * job that the next auth change cancels. Every successful fetch stores the account in both flows,
 * keeps the last known auth status, and records the loyalty id as a user property.
 */
package auth

import app.config.ConfigProvider
import failure.Failure
import app.shopper.account.ZalteVo
import app.shopper.account.ZalteVoWithAuthInfo
import app.shopper.account.ShopperAttributes
import app.tenant.account.ZalteVoRepository
import app.util2.logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import outcome.Outcome

class ZalteVoInteractor(
    coroutineDispatcher: CoroutineDispatcher,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val zalteVoRepository: ZalteVoApi,
    private val tenantAccountRepository: ZalteVoRepository,
    private val swiftlyLogger: analytics.events.Logger,
    private val appConfigurationProvider: ConfigProvider,
) : ZalteVoSource {
    /**
     * The SupervisorJob keeps a failing retry job from cancelling the scope and with it the
     * long-lived auth collector.
     */
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    /**
     * Holds only the most recently launched retry, so cancelling it stops the whole retry chain
     * for the previous auth state.
     */
    private var updateJob: Job? = null
    private val accountState = MutableStateFlow<ZalteVo?>(null)
    /**
     * Pairs the account with its auth status and starts with both null, so readers of account
     * never see a null wrapper.
     */
    private val authStateFlow = MutableStateFlow(ZalteVoWithAuthInfo(null, null))

    override val accountFlow: Flow<ZalteVo?>
        get() = accountState

    override val account: ZalteVoWithAuthInfo
        get() = authStateFlow.value

    override val authenticatedAccountFlow: Flow<ZalteVoWithAuthInfo?>
        get() = authStateFlow

    init {
        scope.launch {
            sessionInteractor.getStateFlow().collect { authState ->
                logger.i(tag = TAG) { "Auth update $authState" }
                // Cancels any pending retry before handling the new state, so a delayed reload for
                // the old state cannot overwrite the new one.
                updateJob?.cancel()

                when (authState) {
                    is AuthState.AuthStateUnauthenticated -> {
                        zalteVoRepository.fetchShopperId()
                        accountState.value = null
                        authStateFlow.emit(buildAccountWithAuth(
                            zalteVo = null,
                            authStatus = authState
                        ))
                    }
                    is AuthState.AuthStateAnonymous -> updateZalteVoFlow(authState.authenticationData.userId, authState)
                    is AuthState.AuthStateAuthenticating -> {
                        // When credentials are already present, both flows keep their current
                        // values until a later state arrives.
                        if (authState.authenticationData != null) return@collect
                        accountState.value = null
                        authStateFlow.emit(buildAccountWithAuth(
                            zalteVo = null,
                            authStatus = authState
                        ))
                    }
                    is AuthState.AuthStateAuthenticated -> updateZalteVoFlow(authState.authenticationData.userId, authState)
                }
            }
        }
    }

    private suspend fun updateZalteVoFlow(
        userId: String?,
        authState: AuthState<out AuthSession>,
        attemptsRemaining: Int = 8,
    ) {
        // An unchanged shopper only gets its status refreshed, with no fetch; a null userId with
        // no loaded account also takes this path, since null equals null.
        if (userId == accountState.value?.swiftlyShopperId) {
            authStateFlow.update { it.copy(authStatus = authState) }
            return
        }

        zalteVoRepository.fetchShopperId()

        // An anonymous session with account updates disabled in config only updates the status,
        // and any previously loaded account stays in the flow.
        if (isAuthRefreshNeeded(authState)) {
            authStateFlow.update { it.copy(authStatus = authState) }
            return
        }

        getZalteVo().doOnSuccess { result: ZalteVo ->

            logger.i(tag = TAG) { "Updated shopper account $result" }

            // getZalteVo has already emitted this account with the previous status; this
            // emits it again with the new auth state.
            authStateFlow.emit(buildAccountWithAuth(
                zalteVo = result,
                authStatus = authState
            ))
        }.doOnError {
            // Retry after a short delay while attempts remain
            if (attemptsRemaining > 0) {
                // Starting from 8, a failure relaunches with 7, then 6, down to 0, so there are at
                // most 9 calls spaced 1500 ms apart.
                updateJob = scope.launch {
                    delay(1500)
                    updateZalteVoFlow(
                        userId,
                        authState,
                        attemptsRemaining = attemptsRemaining - 1
                    )
                }
            }
        }
    }

    override suspend fun fetchZalteVo(attributes: ShopperAttributes): Outcome<ZalteVo, Failure> =
        zalteVoRepository.fetchAccount(attributes).doOnSuccess {
            // The success path matches fetchZalteVoForced and getZalteVo: it sets the plain
            // account, then rebuilds the pair, keeping whatever status the pair already held.
            accountState.value = it
            authStateFlow.update { state -> buildAccountWithAuth(
                zalteVo = it,
                authStatus = state.authStatus
            ) }
            logTenantLoyaltyId(it)
        }

    override suspend fun fetchZalteVoForced(attributes: ShopperAttributes): Outcome<ZalteVo, Failure> =
        zalteVoRepository.fetchAccountForced(attributes).doOnSuccess {
            accountState.value = it
            authStateFlow.update { state -> buildAccountWithAuth(
                zalteVo = it,
                authStatus = state.authStatus
            ) }
            logTenantLoyaltyId(it)
        }

    override suspend fun getZalteVo(useCache: Boolean): Outcome<ZalteVo, Failure> =
        zalteVoRepository.fetchAccountCached(useCache).doOnSuccess {
            accountState.value = it
            authStateFlow.update { state -> buildAccountWithAuth(
                zalteVo = it,
                authStatus = state.authStatus
            ) }
            logTenantLoyaltyId(it)
        }

    override suspend fun getShopperId(): String? {
        // Reloads the account without the cache before waiting; the outcome is ignored, so a
        // failed load still goes on to the wait below.
        withContext(scope.coroutineContext) { getZalteVo(useCache = false) }

        return withContext(scope.coroutineContext) {
            // Wait until the session is authenticated or anonymous
            val zalteVo = authStateFlow.filter {
                it.authStatus is AuthState.AuthStateAuthenticated || it.authStatus is AuthState.AuthStateAnonymous
            }.first()

            if (zalteVo.authStatus is AuthState.AuthStateAuthenticated) zalteVo.zalteVo?.swiftlyShopperId
            else null
        }
    }

    override suspend fun getZalteVoWithAuth(useCache: Boolean): Outcome<ZalteVoWithAuthInfo, Failure> =
        getZalteVo(useCache).map {
            // Reads the status from sessionInteractor at call time instead of using the status
            // stored in authStateFlow.
            buildAccountWithAuth(it, sessionInteractor.getState())
        }

    private fun buildAccountWithAuth(
        zalteVo: ZalteVo?,
        authStatus: AuthState<out AuthSession>?,
    ): ZalteVoWithAuthInfo = ZalteVoWithAuthInfo(
        zalteVo = zalteVo,
        authStatus = authStatus
    )

    companion object {

        private const val TAG = "ZalteVoInteractor"
    }

    private fun logTenantLoyaltyId(account: ZalteVo) {
        val loyaltyId = account.attributes.loyaltyId

        swiftlyLogger.setUserProperty(
            "TenantLoyaltyId",
            loyaltyId.orEmpty(),
            true
        )
    }

    /**
     * True only for anonymous sessions when the authentication config turns off account updates
     * for anonymous users.
     */
    private fun isAuthRefreshNeeded(authState: AuthState<out AuthSession>) =
        authState is AuthState.AuthStateAnonymous
                && !appConfigurationProvider.authenticationConfig.shouldUpdateAccountForAnonymous
}
