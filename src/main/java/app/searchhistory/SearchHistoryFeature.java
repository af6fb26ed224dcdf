package app.searchhistory;

import app.events.ViewModel;

/**
 * Fixes the ViewModel type parameters for search history: arguments, intents, UI state and
 * effects.
 */
public interface SearchHistoryFeature extends ViewModel<SearchHistoryArguments, SearchHistoryIntent, SearchHistoryUiState, SearchHistoryEffect> {
    /** The search screen drives the list through these (the screen calls it, no file declared it). */
    void sendIntent(SearchHistoryIntent intent);
}
