package app.searchhistory;

import app.events.ModelStateFactory;

import com.caltano.platform.framework.mvi.CommonState;

import org.jetbrains.annotations.NotNull;

public final class SearchHistoryInitialState implements ModelStateFactory<SearchHistoryViewState> {
    @NotNull
    public static final SearchHistoryInitialState INSTANCE = new SearchHistoryInitialState();

    private SearchHistoryInitialState() {}

    /**
     * A new state object is built on every call, so callers never share an instance.
     */
    @Override
    @NotNull
    public SearchHistoryViewState create() {
        // Default-argument constructors: the bit masks leave the optional fields at their defaults
        return new SearchHistoryViewState();
    }
}
