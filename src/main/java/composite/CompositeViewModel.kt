/*
 * A composite MVI view model that passes lifecycle calls and refresh intents on to two sets of
 * children: a fixed list given at construction and children added later with addChild. It also
 * merges the children's common view states into one. Each child's external events are collected;
 * common ones are re-sent from this model and all others go to onChildEvent. After onAttached,
 * addChild or clearChildren, a single coroutine combines the children's view state flows and
 * publishes one CommonViewState. In attach, children receive their args before super.attach, and a
 * child added while this model is inactive is activated by the next activate call.
 */
package composite

import app.events.Arguments2
import app.events.CommonViewStateHolder
import app.events.EventMarker
import app.events.ExternalEvent
import app.events.ModelStateFactory
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadResult
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.MviComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine

/**
 * View model that merges the common view states of its child view models into its own state.
 */
abstract class CompositeViewModel<
        TModelState : ViewStateMapper<TModelState>,
        TArgs : Arguments2,
        TIntent : EventMarker,
        TViewState : CommonViewStateHolder<TViewState>,
        TExternalEvent : ExternalEvent>(
    childViewModels: List<ViewModel<out Arguments2, *, *, *>>,
    singleThreadDispatcher: CoroutineDispatcher,
    viewModelDependencies: ViewModelDependencies,
    modelStateFactory: ModelStateFactory<TModelState>
) : BaseSwiftlyMviModel<TModelState, TArgs, TIntent, TViewState, TExternalEvent>(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = modelStateFactory,
    viewModelDependencies = viewModelDependencies
) {

    /**
     * Fixed for the model's lifetime; clearChildren never removes these.
     */
    private val initialChildren: List<ViewModel<out Arguments2, *, *, *>> = childViewModels
    /**
     * Each added child is paired with the args passed to addChild, so resolveChildArgs can reuse
     * them on a later attach instead of creating new ones.
     */
    private val attachedChildren: MutableList<Pair<ViewModel<out Arguments2, *, *, *>, Arguments2>> = mutableListOf()
    private var childCollectionJob: Job? = null
    /**
     * Set to null right after the Failed or Loaded branch finishes tracking with it, so each key
     * is reported at most once.
     */
    private var loadKey: String? = null

    companion object

    private fun observeChildrenCommonViewState() {
        // Only one combining coroutine may run; otherwise a collector built from an older child
        // list would keep publishing stale merged states.
        childCollectionJob?.cancel()
        childCollectionJob = launch {

            // Only children whose current state holds a common view state are kept, and the cast
            // inside collect relies on this filter.
            val childViewModels = (collectAllChildren() + getChildren())
                .filter { it.viewState is CommonViewStateHolder<*> }

            val flows = childViewModels.map { it.viewStateFlow }

            // Combining waits until every flow has emitted once, then re-emits the full list in
            // child order whenever any child changes.
            combine(flows) { it.toList() }
                .collect { stateList ->
                    val commonViewStates = stateList.map { (it as CommonViewStateHolder<*>).commonViewState }

                    val loadingStates = commonViewStates.filter { it.dataLoadState is LoadState.Loading }
                    // For example, if two children are loading and only one is refreshing, the
                    // merged state is Loading(isRefreshing = true).
                    val isRefreshing = loadingStates.any { (it.dataLoadState as LoadState.Loading).isRefreshing }

                    // For toast, dialog and bottom sheet, the first child in list order with a
                    // non-null value wins; later children's values are dropped.
                    val toastAlertViewState = commonViewStates.mapNotNull { it.toastAlertViewState }.firstOrNull()
                    val dialogViewState = commonViewStates.mapNotNull { it.dialogViewState }.firstOrNull()
                    val bottomSheetViewState = commonViewStates.mapNotNull { it.bottomSheetViewState }.firstOrNull()
                    val appRatingVisible = commonViewStates.any { it.appRatingVisible }

                    // Loading takes precedence over Failed, which takes precedence over all
                    // Loaded; anything else is Initialized. [Loaded, Failed, Loading] gives
                    // Loading, [Loaded, Failed] gives Failed, and [Loaded, Initialized] gives
                    // Initialized.
                    val currentCommonViewState = when {
                        loadingStates.isNotEmpty() -> {
                            CommonViewState(
                                dataLoadState = LoadState.Loading(isRefreshing = isRefreshing),
                                toastAlertViewState = toastAlertViewState,
                                dialogViewState = dialogViewState,
                                bottomSheetViewState = bottomSheetViewState,
                                appRatingVisible = appRatingVisible
                                )
                        }

                        commonViewStates.any { it.dataLoadState == LoadState.Failed } -> {
                            if (isDataLoadSkipped() && commonViewStates.isNotEmpty()) {
                                // When the screen skipped its own data load, load tracking is
                                // finished here under the ":All" suffix once the combined result
                                // is known.
                                loadKey?.let { finishScreenLoadTracking(it, LoadResult.Failed, ":All") }
                                loadKey = null
                            }
                            // The error shown comes from the first child that has one, even if a
                            // different child is the one that failed.
                            val errorState = commonViewStates.find { it.commonDisplayError != null }
                            CommonViewState(
                                dataLoadState = LoadState.Failed,
                                commonDisplayError = errorState?.commonDisplayError,
                                toastAlertViewState = toastAlertViewState,
                                dialogViewState = dialogViewState,
                                bottomSheetViewState = bottomSheetViewState,
                                appRatingVisible = appRatingVisible
                            )
                        }

                        commonViewStates.all { it.dataLoadState == LoadState.Loaded } -> {
                            if (isDataLoadSkipped() && commonViewStates.isNotEmpty()) {
                                loadKey?.let { finishScreenLoadTracking(it, LoadResult.Loaded, ":All") }
                                loadKey = null
                            }
                            CommonViewState(
                                dataLoadState = LoadState.Loaded,
                                toastAlertViewState = toastAlertViewState,
                                dialogViewState = dialogViewState,
                                bottomSheetViewState = bottomSheetViewState,
                                appRatingVisible = appRatingVisible
                            )
                        }

                        else -> {
                            CommonViewState(
                                dataLoadState = LoadState.Initialized,
                                toastAlertViewState = toastAlertViewState,
                                dialogViewState = dialogViewState,
                                bottomSheetViewState = bottomSheetViewState,
                                appRatingVisible = appRatingVisible
                            )
                        }
                    }
                    publishCommonViewState(currentCommonViewState)
                }
        }
    }

    private var active: Boolean = false

    private fun resolveChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: TArgs
    ): Arguments2 {
        // Children are matched by equality, so only a child registered through addChild reuses its
        // stored args.
        val existing = attachedChildren.find { it.first == child }
        return existing?.second ?: createChildArgs(child, args)
    }

    /**
     * Initial children come first, then added ones in insertion order; this order decides which
     * toast or dialog wins in the merge.
     */
    private fun collectAllChildren() = initialChildren + attachedChildren.map { it.first }

    abstract fun onChildEvent(event: ExternalEvent)
    override fun activate() {
        super.activate()
        // The flag is set before the children are activated, so an addChild triggered during this
        // pass activates its child immediately.
        active = true
        collectAllChildren().forEach { it.activate() }
    }

    /**
     * Children are cleared before this model's own clear.
     */
    override fun clear() {
        collectAllChildren().forEach { it.clear() }
        super.clear()
    }

    // The children get their args before this model's onAttached, which may add more children.
    override fun attach(args: TArgs) {
        // Every child is subscribed and attached before super.attach, so children already have
        // args when onAttached starts observing their states.
        collectAllChildren().forEach { child ->
            child.subscribe { event ->
                // Common external events are dispatched by this view model, all others go to onChildEvent.
                if (event is CommonExternalEvent) {
                    sendExternalEvent(event)
                } else {
                    onChildEvent(event)
                }
            }
            (child as ViewModel<Arguments2, *, *, *>).attach(resolveChildArgs(child, args))
        }
        super.attach(args)
    }

    override suspend fun processExternalEvent(intent: ViewIntent) {
        super.processExternalEvent(intent)
        when (intent) {
            ViewIntent.OnRefresh -> {
                // Attached children are only refreshed once this view model is active
                val activeChildren = if (isActive()) collectAllChildren() else initialChildren
                activeChildren.forEach {
                    // Only children that are MviComponents can take the intent; any others are
                    // skipped.
                    if (it is MviComponent<*, *, *, *>) {
                        it.handleEvent(intent)
                    }
                }
            }
            ViewIntent.OnBackPressed -> {
                // not passed on to child components
            }

            else -> {
                // no-op
            }
        }
    }

    override fun deactivate() {
        // The flag is cleared first, so a child added during deactivation is not activated.
        active = false
        collectAllChildren().forEach { it.deactivate() }
        super.deactivate()
    }

    override fun onAttached(args: TArgs) {
        super.onAttached(args)
        // Observation starts only after onAttached, once attach has given every child its args.
        observeChildrenCommonViewState()
    }

    open fun <TArguments : Arguments2> addChild(
        child: ViewModel<TArguments, *, *, *>,
        args: TArguments
    ) {
        // The child is recorded before it is attached so that collectAllChildren and the restarted
        // observer include it.
        attachedChildren += (child as ViewModel<out Arguments2, *, *, *>) to args

        child.attach(args)
        child.subscribe { event ->
            // Common external events are dispatched by this view model, all others go to onChildEvent.
            if (event is CommonExternalEvent) {
                sendExternalEvent(event)
            } else {
                onChildEvent(event)
            }
        }

        // The observer is restarted so the new child's state joins the merge.
        observeChildrenCommonViewState()

        // If this view model is not active yet, the child is activated later, because activate()
        // walks every collected child.
        if (isActive()) {
            child.activate()
        }
    }

    /**
     * Runs the collection in a coroutine that passes each of the receiver's external events to
     * onEvent.
     */
    private fun ViewModel<*, *, *, *>.subscribe(onEvent: (ExternalEvent) -> Unit) =
        launch { externalEvents.collect { onEvent(it) } }

    open fun clearChildren() {
        // Only added children are deactivated, cleared and removed; constructor children stay.
        attachedChildren.forEach { (child, _) ->
            child.deactivate()
            child.clear()
        }
        attachedChildren.clear()
        // The observer is restarted so that removed children no longer contribute to the merged
        // state.
        observeChildrenCommonViewState()
    }

    protected abstract fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: TArgs
    ): Arguments2

    /**
     * The observer combines this list with collectAllChildren, so an override adds children to the
     * merge.
     */
    open fun getChildren(): List<ViewModel<out Arguments2, *, *, *>> = attachedChildren.map { it.first }
    open fun isActive() = active

    protected open fun publishCommonViewState(commonViewState: CommonViewState) {
        // The merged common state is folded into this model's state through the model state's
        // mapChildViewState.
        updateState { state -> state.mapChildViewState(commonViewState) }
    }
}
