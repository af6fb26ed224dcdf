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

    // State values are read from the wrapped model on each access; flows are taken once at construction
    override val viewState: TViewState get() = model.viewState
    override val viewStateFlow: Flow<TViewState> = model.viewStateFlow
    // Typed as ExternalEvent, which is wider than TExternalEvent.
    override val externalEvents: Flow<ExternalEvent> = model.externalEvents
    override val lifecycleState: LifecyleState get() = model.lifecycleState

    // Android calls this once when the owner is gone for good; the wrapped model is cleared before
    // base teardown.
    override fun onCleared() {
        clear()
        super.onCleared()
    }
}
