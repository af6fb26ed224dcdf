package app.events

import com.caltano.platform.framework.mvi.LifecyleState
import kotlinx.coroutines.flow.Flow

/**
 * A base view model class implementing the MVI pattern.
 *
 */
open class MviViewModel<
        TArgs : Arguments, TIntent : EventMarker, TViewState :
        ViewStateCommon,
        TExternalEvent : ExternalEvent
        >(private val model: ViewModel<TArgs, TIntent, TViewState, TExternalEvent>) :
    androidx.lifecycle.ViewModel(), ViewModel<TArgs, TIntent, TViewState, TExternalEvent> by model {

    // Snapshots of the model's state taken once at construction
    override val viewState: TViewState = model.viewState
    override val viewStateFlow: Flow<TViewState> = model.viewStateFlow
    // Typed as ExternalEvent, which is wider than TExternalEvent.
    override val externalEvents: Flow<ExternalEvent> = model.externalEvents
    override val lifecycleState: LifecyleState = model.lifecycleState

    // Android calls this once when the owner is gone for good; the wrapped model is cleared before
    // base teardown.
    override fun onCleared() {
        clear()
        super.onCleared()
    }
}
