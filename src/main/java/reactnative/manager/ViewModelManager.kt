package reactnative.manager

import app.events.ViewModel

/** The view model registry `ViewModelWrapper` works through: groups by name, their arguments and intents as JSON. */
interface ViewModelManager {
    /** A new group registered under [name]: the view model and its children. */
    fun findViewModelGroup(name: String): Pair<ViewModel<*, *, *, *>, List<ViewModel<*, *, *, *>>>

    fun sendState(viewModel: ViewModel<*, *, *, *>, state: String?)

    fun sendIntent(viewModel: ViewModel<*, *, *, *>, intent: String)
}
