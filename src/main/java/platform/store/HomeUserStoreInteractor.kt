package platform.store

import analytics.events.Logger
import interactor.BaseInteractor
import failure.Failure
import app.feature.ConfigRepository
import auth.ZalteVoSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import outcome.Outcome
import store.detail.model.StoreDetail

/**
 * An interface providing access to the user's home store details.
 */
interface UserHomeStoreInteractor {

    /** A flow of the current store details for the authenticated user. */
    suspend fun getStoreFlow(): Flow<StoreDetail?>

    /** The latest value for the current store details. */
    val currentStore: StoreDetail?
}

/**
 * Provide access to the authenticated user's store details. The user's selected store is taken from the
 * shopper account flow, and the details of that store are loaded through the store detail source.
 * Whenever the account changes, any pending retry is cancelled and the store details are reloaded.
 */
class HomeUserStoreInteractor
constructor(
    coroutineDispatcher: CoroutineDispatcher,
    private val zalteVoInteractor: ZalteVoSource,
    private val swiftlyLogger: Logger,
    private val storeDetailInteractor: ConfigRepository
) : BaseInteractor(coroutineDispatcher), UserHomeStoreInteractor {

    private var job: Job? = null

    // SupervisorJob keeps the account collection running if a retry coroutine fails.
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    private val storeState = MutableStateFlow<StoreDetail?>(null)

    init {
        scope.launch {
            zalteVoInteractor.accountFlow.collect { account ->
                job?.cancel()
                val selectedStore = account?.attributes?.selectedStore

                val store = selectedStore?.let {
                    updateUserStoreDetails(it, retries = 8)
                }

                // Runs only when there is no signed-in account or no selected store. A failed load
                // still returns an outcome, so it skips this, and the last loaded store stays in
                // the state.
                store ?: run {
                    storeState.value = null
                    logStoreId(null)
                }
            }
        }
    }

    override suspend fun getStoreFlow(): Flow<StoreDetail?> = storeState

    override val currentStore: StoreDetail?
        get() = storeState.value

    /**
     * @param selectedStore store selected by the user
     * @param retries number of times we want to retry to fetch store details, waiting 1.5 sec between attempts
     */
    private suspend fun updateUserStoreDetails(selectedStore: String, retries: Int): Outcome<StoreDetail, Failure> =
        withContext(dispatcher()) {
            storeDetailInteractor.loadConfig(selectedStore)
                .doOnSuccess { storeDetail ->
                    storeState.value = storeDetail
                    logStoreId(storeDetail.storeId)
                }
                .doOnError {
                    if (retries > 0) {
                        // Each retry replaces the tracked job, so an account change cancels
                        // whichever attempt is pending. Starting from 8 retries, that allows up to
                        // 9 loads spread over 12 seconds of delays.
                        job = scope.launch {
                            delay(1500)
                            updateUserStoreDetails(selectedStore, retries = retries - 1)
                        }
                    }
                    // Clears the logged store id on every failed attempt, even while a retry is
                    // pending.
                    logStoreId(null)
                }
        }

    // Record the current store id with the logger
    private fun logStoreId(value: String?) {
        // A missing store id is logged as an empty value.
        swiftlyLogger.logKeyValue("StoreId", value ?: "", false)
    }

    companion object
}
