package com.caltano.platform.framework.mvi

import app.events.Arguments
import app.events.EventMarker
import app.events.ExternalEvent
import app.events.ModelState
import app.events.ModelStateFactory
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewStateCommon
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import outcome.Outcome

/**
 * The MVI view model: one model state (from [ModelStateFactory]), changed only on the model's
 * single-thread dispatcher by intents ([handleIntent]) and loads ([createDataLoader]); every change
 * is turned into a view state by [createViewState]; events for the host go out on [externalEvents].
 * Lifecycle: [attach] with the arguments, then [activate]/[deactivate], and [clear] at the end.
 */
abstract class MviModel<
        TModelState : ModelState<TModelState>,
        TArgs : Arguments,
        TIntent : EventMarker,
        TViewState : ViewStateCommon,
        TExternalEvent : ExternalEvent>(
    singleThreadDispatcher: CoroutineDispatcher,
    modelStateFactory: ModelStateFactory<TModelState>,
) : ViewModel<TArgs, TIntent, TViewState, TExternalEvent> {

    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + singleThreadDispatcher)
    private val modelState = MutableStateFlow(modelStateFactory.create())
    // Buffered until the host collects them, so an event sent before the host listens isn't lost.
    private val events = Channel<ExternalEvent>(Channel.BUFFERED)

    override var lifecycleState: LifecyleState = LifecyleState.UNATTACHED
        protected set

    protected var args: TArgs? = null
        private set

    override val viewState: TViewState get() = createViewState(modelState.value)
    override val viewStateFlow: Flow<TViewState> get() = modelState.map { createViewState(it) }.distinctUntilChanged()
    override val externalEvents: Flow<ExternalEvent> get() = events.receiveAsFlow()

    val currentState: TModelState get() = modelState.value

    fun currentModelState(): TModelState = modelState.value

    protected fun updateModelState(reducer: (TModelState) -> TModelState) = modelState.update(reducer)

    protected fun updateState(reducer: (TModelState) -> TModelState) = updateModelState(reducer)

    protected fun sendExternalEvent(event: TExternalEvent) { events.trySend(event) }

    protected fun sendExternalEvent(event: CommonExternalEvent) { events.trySend(event) }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    protected fun runInScope(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    /** A user action: handled against the state current when it runs. */
    fun sendIntent(intent: TIntent) {
        launch { handleIntent(currentModelState(), intent) }
    }

    /** A common action (back, refresh). */
    fun sendViewIntent(intent: ViewIntent) {
        launch { processExternalEvent(intent) }
    }

    override fun attach(args: TArgs) {
        this.args = args
        lifecycleState = LifecyleState.ATTACHED
        onAttached(args)
    }

    open fun onAttached(args: TArgs) = Unit

    override fun activate() {
        lifecycleState = LifecyleState.ACTIVE
        onActive()
    }

    open fun onActive() = Unit

    override fun deactivate() {
        if (lifecycleState == LifecyleState.ACTIVE) lifecycleState = LifecyleState.ATTACHED
    }

    fun isAttached(): Boolean = lifecycleState != LifecyleState.UNATTACHED

    override fun clear() {
        lifecycleState = LifecyleState.UNATTACHED
        scope.cancel()
    }

    abstract suspend fun handleIntent(state: TModelState, intent: TIntent)

    abstract fun createViewState(currentState: TModelState): TViewState

    open suspend fun processExternalEvent(event: ViewIntent) = Unit

    /** Loads the screen's data; a model with nothing to load succeeds at once. */
    open suspend fun createDataLoader(initial: Boolean): Outcome<*, *> = Outcome.Success(Unit)

    open fun onDataLoadStarted() = Unit

    open fun onDataLoadLoaded() = Unit

    open fun onDataLoadFailed() = Unit
}
