package app.events

/** A view model that is a whole screen (a store): it tracks its screen's loads and shows errors as empty states. */
interface MviStore<TArgs, TIntent, TViewState, TExternalEvent> : ViewModel<TArgs, TIntent, TViewState, TExternalEvent>
