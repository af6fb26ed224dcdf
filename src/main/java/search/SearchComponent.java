package search;

import app.events.ExternalEvent;
import app.events.ViewModel;

/**
 * Binds the generic ViewModel to the search argument, event and view state types.
 */
public interface SearchComponent extends ViewModel<SearchArguments, UiEvent, SearchViewState, ExternalEvent> {
    /** The search screen drives the results through these (the screen calls it, no file declared it). */
    void sendIntent(UiEvent intent);
}
