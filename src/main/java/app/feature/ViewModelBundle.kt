package app.feature

import app.events.ViewModel

/** A created view model with the children the React Native side gets their own ids for, in order. */
data class ViewModelBundle(
    val mainViewModel: ViewModel<*, *, *, *>,
    val referencedViewModels: List<ViewModel<*, *, *, *>> = emptyList(),
)
