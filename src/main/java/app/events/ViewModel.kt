package app.events

import com.caltano.platform.framework.mvi.LifecyleState
import kotlinx.coroutines.flow.Flow

/** A platform view model: its current view state and their flow, the events it sends out, its lifecycle. */
interface ViewModel<TArgs, TIntent, TViewState, TExternalEvent> {
    val viewState: TViewState
    val viewStateFlow: Flow<TViewState>
    val externalEvents: Flow<ExternalEvent>
    val lifecycleState: LifecyleState

    /** Releases what the model holds; called once its owner is gone. */
    fun clear()

    /** Lifecycle as a parent or host drives it: given its arguments, then (in)active while shown. */
    fun attach(args: TArgs)
    fun activate()
    fun deactivate()
}
