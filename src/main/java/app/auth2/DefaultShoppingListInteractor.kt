/*
 * Wraps a shopping list repository, adding analytics logging to adds and reacting to session and
 * connectivity changes. The first init pipeline maps each auth state, pairs it with the one before
 * it, runs repository.copy or clear when that pair is a login or logout, and then refreshes. The
 * second pipeline, while connectivity reports true, runs an initial sync and then streams sync
 * actions, retrying with exponential backoff when a server error is thrown. Both pipelines run in
 * one scope built from the injected dispatcher.
 */
package app.auth2

import analytics.events.EcomActionFailure
import analytics.events.ListItemActionEvent
import analytics.events.Logger
import app.config.ConfigProvider
import app.product.ListItem
import app.product.ProductAttributes
import app.product.ShoppingListError
import repository.ShoppingListRepository
import app.util2.Logging
import app.auth2.AuthState as SessionState
import auth.AuthState as SessionAuthState
import auth.AuthStateMachine
import connectivity.ConnectivityMonitor
import failure.Failure
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.seconds

class DefaultShoppingListInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ShoppingListRepository,
    networkConnectivityMonitor: ConnectivityMonitor,
    sessionInteractor: AuthStateMachine<*, *, *>,
    private val logger: Logger,
    private val appConfigurationProvider: ConfigProvider,
) : ShoppingListInteractor {

    /**
     * With a SupervisorJob, a failure in one launched collector does not cancel the other
     * collector.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * There is no replay or buffer, so emit suspends until collectors receive the value; each
     * value restarts the sync pipeline through flatMapLatest.
     */
    private val refreshSignal: MutableSharedFlow<Unit> = MutableSharedFlow()
    /**
     * Receives the negation of the retry decision: false for attempts 0 to 9, and true from
     * attempt 10 onward.
     */
    private val networkAvailable = MutableSharedFlow<Boolean>()

    /**
     * Upstream starts with the first subscriber and stops when none remain; the last value is
     * replayed to late subscribers.
     */
    private val shouldRetry: SharedFlow<Boolean> = refreshSignal
        .onStart { emit(Unit) }
        .flatMapLatest { networkAvailable }
        .shareIn(scope, SharingStarted.WhileSubscribed(), 1)

    init {
        // scan emits its seed first, then shifts each mapped state into the second slot; Anonymous
        // followed by Authenticated yields (Unauthenticated, Anonymous) and then (Anonymous,
        // Authenticated), which counts as a login.
        sessionInteractor.getStateFlow()
            .distinctUntilChanged()
            .scan(Pair<SessionState, SessionState>(SessionState.Unauthenticated, SessionState.Unauthenticated)) { (_, prev), value -> prev to value.mapSessionState() }
            .distinctUntilChanged()
            .onEach { (prev, curr) ->
                handleSessionChange(prev, curr)
            }
            .onEach { refresh() }
            .launchIn(scope)

        refreshSignal
            .onStart { emit(Unit) }
            .flatMapLatest { trigger ->
                networkConnectivityMonitor.observeConnectivity()
                    .flatMapLatest {
                        // Because of flatMapLatest, losing connectivity cancels the running sync,
                        // and regaining it starts over with performInitialSync.
                        if (it) {
                            repository.performInitialSync()
                            // Throwing here ends the stream, so retryWhen restarts the whole
                            // connectivity flow for this trigger.
                            repository.syncActions().onEach { if (it.error == Failure.ServerError) throw IllegalStateException("Server Error $trigger") }
                        } else {
                            emptyFlow<Outcome<Unit, Failure>>()
                        }
                    }
                    // Exponential backoff; after 10 attempts the network is reported as unavailable
                    .retryWhen { cause, attempt ->
                        val shouldRetryValue = (attempt < 10)
                        networkAvailable.emit(!shouldRetryValue)
                        // Waits 2^attempt seconds: attempt 0 waits 1s, 3 waits 8s, and 9 waits
                        // 512s. Attempt 10 still waits 1024s before returning false, and only then
                        // does catch log the error.
                        delay(2.0.pow(attempt.toDouble()).roundToLong().seconds)
                        shouldRetryValue
                    }
                    .catch { logApiError() }
            }
            .launchIn(scope)
    }

    override fun observeShoppingList() = repository.shoppingList
    override fun getSyncStatus(): Flow<Failure> = repository.errors
    override fun getPendingCount(): Int = repository.itemCount()
    override suspend fun removeProduct(productId: String): Outcome<Unit, Unit> = repository.delete(productId)

    override suspend fun add(product: ProductAttributes): Outcome<Unit, ShoppingListError> {
        logger.log(ListItemActionEvent(product.productId, "Add", "PRODUCT", product.title))

        // doOnError only adds a failure event to the log; the repository's outcome is returned
        // unchanged.
        return repository.addItem(product).doOnError { error ->
            logger.log(
                EcomActionFailure(
                    actionAttempt = "Add To List",
                    errorMessage = error.errorMessage(),
                    productId = product.productId,
                ),
            )
        }
    }

    /**
     * Reads only the current snapshot through first() and returns the id of the first Product
     * entry with a matching productId, or null if there is none.
     */
    override suspend fun getProductShoppingListItemId(productId: String): String? {
        return observeShoppingList().first().let {
            it.items.filterIsInstance<ListItem.Product>().firstOrNull { it.productId == productId }?.id
        }
    }

    /**
     * map { } drops the success value while keeping the Failure type.
     */
    suspend fun refresh(): Outcome<Unit, Failure> {
        return repository.refresh().map { }
    }

    private fun SessionAuthState<*>.mapSessionState(): SessionState =
        when (this) {
            is SessionAuthState.AuthStateAnonymous -> SessionState.Anonymous(authenticationData.userId)
            is SessionAuthState.AuthStateAuthenticated -> SessionState.Authenticated
            is SessionAuthState.AuthStateAuthenticating -> SessionState.Authenticating(authenticationData?.userId)
            is SessionAuthState.AuthStateUnauthenticated -> SessionState.Unauthenticated
        }

    private suspend fun handleSessionChange(prev: SessionState, curr: SessionState) {
        when {
            prev.isLoggingIn(curr) -> {
                // The token comes from the state being left, because Authenticated carries none.
                val token = when (prev) {
                    is SessionState.Anonymous -> prev.token
                    is SessionState.Authenticating -> prev.token
                    else -> null
                }

                token?.let { repository.copy(it) }
            }
            // This runs on any move away from Authenticated, including to Authenticating.
            prev.isLoggingOut(curr) -> repository.clear()
        }
    }

    private fun SessionState.isLoggingIn(target: SessionState) =
        (this is SessionState.Anonymous || this is SessionState.Authenticating) && target is SessionState.Authenticated

    private fun SessionState.isLoggingOut(target: SessionState) =
        this is SessionState.Authenticated && target !is SessionState.Authenticated

    private fun logApiError() {
        Logging.logger.w("Something went wrong with the API request.")
    }
}
