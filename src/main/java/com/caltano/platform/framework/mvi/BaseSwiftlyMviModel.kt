/*
 * Drives a screen's data-load lifecycle on top of MviModel. The load state lives in the common
 * part of the model state and changes only through updateDataLoadState and reduceState. Activation
 * reads that state to choose between reusing loaded data, waiting on a running load, or starting a
 * new one, and deactivation rolls an unfinished load back to Initialized. Each load runs
 * createDataLoader and maps success or failure onto the state and the hook methods. Start and
 * finish tracking calls share one random load id.
 */
package com.caltano.platform.framework.mvi

import errors.Failure
import app.events.Arguments
import app.events.CommonViewStateHolder
import app.events.EventMarker
import app.events.ExternalEvent
import app.events.ModelState
import app.events.ModelStateFactory
import app.events.MviStore
import app.events.ViewIntent
import app.events.ViewModelDependencies
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.util2.logger as log
import java.util.concurrent.CancellationException
import kotlin.random.Random

public abstract class BaseSwiftlyMviModel<
        TModelState : ModelState<TModelState>,
        TArgs : Arguments,
        TIntent : EventMarker,
        TViewState : CommonViewStateHolder<TViewState>,
        TExternalEvent : ExternalEvent>(
    singleThreadDispatcher: CoroutineDispatcher,
    modelStateFactory: ModelStateFactory<TModelState>,
    private val viewModelDependencies: ViewModelDependencies
) : MviModel<TModelState, TArgs, TIntent, TViewState, TExternalEvent>(singleThreadDispatcher, modelStateFactory), LifecycleAware {

    /**
     * Set only during activate, and only when this model is also an MviStore; dataLoadIdentifier
     * and the lifecycle logs depend on it.
     */
    private var screenName: String? = null

    public open fun isDataLoadSkipped(): Boolean {
        return false
    }

    // When true, activation resets the load state to Initialized before loading.
    protected open val isInitialLoadRequested: Boolean = false

    override fun activate() {
        if (isInitialLoadRequested) {
            updateDataLoadState(LoadState.Initialized)
        }

        if (this is MviStore<*, *, *, *>) {
            screenName = viewModelDependencies.screenNavigationTracker.currentScreenName()?.name
            viewModelDependencies.logger.logLifecycle("+ $screenName")

        }

        // Loaded calls onDataLoadLoaded without reloading, Loading does nothing because a load is
        // already running, and Failed or Initialized starts a non-initial load.
        runInScope {
            when (currentLoadState) {

                LoadState.Loaded -> {
                    onDataLoadLoaded()
                }

                is LoadState.Loading -> Unit

                LoadState.Failed, LoadState.Initialized -> {
                    startDataLoad(initial = false)
                }
            }
        }
        super.activate()
    }

    override fun deactivate() {
        // Without this reset, the next activate would see Loading and skip loading, leaving the
        // screen without data.
        if (currentLoadState is LoadState.Loading) {
            updateDataLoadState(LoadState.Initialized)
        }
        if (this is MviStore<*, *, *, *>) {
            viewModelDependencies.logger.logLifecycle("- $screenName")
        }
        // Clearing the toast here keeps it from showing again when the screen comes back.
        val toastAlert = currentModelState().commonState.toastAlertViewState
        if (toastAlert != null) {
            reduceState { it.copy(toastAlertViewState = null) }
        }
        dataLoadJob = null
        super.deactivate()
    }

    protected fun addLoadParam(key: String, value: String) {
        loadDataParams[key] = value
    }

    /**
     * The same loadId is passed to the start and finish tracking calls so the logger can pair
     * them.
     */
    private suspend fun startDataLoad(initial: Boolean) {

        val loadId = generateLoadId()
        try {
            if (isLoadTrackingEnabled) {
                startScreenLoadTracking(loadId)
                updateDataLoadState(LoadState.Loading(initial))
            }

            createDataLoader(initial)
                .doOnSuccess {
                    updateDataLoadState(LoadState.Loaded)
                    if (isLoadTrackingEnabled) {
                        finishScreenLoadTracking(loadId, LoadResult.Loaded)
                    }
                    onDataLoadLoaded()
                }
                .doOnError { failure ->
                    handleLoadFailure(failure)
                    if (isLoadTrackingEnabled) {
                        finishScreenLoadTracking(loadId, LoadResult.Failed)
                    }
                    onDataLoadFailed()
                }
        } catch (ex: CancellationException) {
            if (currentLoadState != LoadState.Loaded) {
                updateDataLoadState(LoadState.Initialized)
                if (isLoadTrackingEnabled) {
                    finishScreenLoadTracking(loadId, LoadResult.Cancelled)
                }
            }
        }
    }

    override suspend fun processExternalEvent(event: ViewIntent) {
        when (event) {
            is ViewIntent.OnRefresh -> reloadData()
            is ViewIntent.OnBackPressed -> sendExternalEvent(CommonExternalEvent.DidPressBack())
        }
    }

    private fun handleLoadFailure(failure: Any?) {
        // A failure that is not a Failure is stored as a null error, but the state still becomes
        // Failed.
        updateDataLoadState(LoadState.Failed, failure as? Failure)
    }

    internal fun updateDataLoadState(state: LoadState, failure: Failure? = null) {
        // The error defaults to null, so any state change without a failure clears the previous
        // error.
        reduceState { it.copy(dataLoadState = state, error = failure) }
    }

    /**
     * The reducer gets the common state from currentModelState(), not from the lambda's argument,
     * and the result is written back with withCommonState.
     */
    private fun reduceState(reducer: (CommonState) -> CommonState) {
        updateModelState {
            val commonState = currentModelState().commonState
            val updated = reducer(commonState)
            it.withCommonState(updated)
        }
    }

    private val loadStateFlow :MutableStateFlow<LoadState> = MutableStateFlow(currentLoadState)

    private val loadState: Flow<LoadState> = loadStateFlow

    /**
     * Returns null and tracks nothing while dataLoadIdentifier is null. With screen name Home and
     * the default suffix, the key is "DataLoad:Home".
     */
    protected fun startScreenLoadTracking(loadDataIdentifier: String, suffix: String?= "") =
        dataLoadIdentifier?.let { identifier ->
            viewModelDependencies.logger.startTracking("$identifier$suffix", loadDataIdentifier, loadDataParams)
        }

    /**
     * Filled through addLoadParam and sent with both the start and the finish tracking calls.
     */
    private val loadDataParams = mutableMapOf<String, String>()

    /**
     * Produces a value from 0 to 999999 as text, for example "48213".
     */
    protected fun generateLoadId(): String {
        return Random.nextInt(0, 1000000).toString()
    }

    protected val currentLoadState: LoadState
        get() = currentModelState().commonState.dataLoadState

    open val dataLoadIdentifier: String?
        get() {
            val named = screenName
            if (named != null) {
                return "DataLoad:$named"
            } else {
                return null
            }
        }

    /**
     * Adds a Result entry to a copy of the params, so the stored map stays unchanged.
     */
    protected fun finishScreenLoadTracking(
        loadDataIdentifier: String,
        loadResult: LoadResult,
        suffix: String? = ""
    ) = dataLoadIdentifier?.let { identifier ->
        viewModelDependencies.logger.finishTracking(
            "$identifier$suffix",
            loadDataIdentifier,
            loadDataParams + mapOf("Result" to loadResult.toString())
        )
    }

    open val isLoadTrackingEnabled: Boolean
        get() = true

    private var dataLoadJob: Job? = null

    /**
     * Before the first load has run, this only logs a warning. Otherwise it resets the state,
     * calls onDataLoadStarted, and runs a load with initial set to true.
     */
    public open suspend fun reloadData() {
        if (currentLoadState == LoadState.Initialized) {
            log.w { "Reloading data before initial load" }
        } else {
            updateDataLoadState(LoadState.Initialized)
            onDataLoadStarted()
            startDataLoad(initial = true)
        }
    }

    public companion object
}
