/*
 * ModelStateFactory that builds a new SearchScreenModelState on every create call.
 */
package app.searchscreen;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

public final class DefaultStateProvider implements ModelStateFactory<SearchScreenModelState> {
    @Override
    @NotNull
    public SearchScreenModelState create() {
        return new SearchScreenModelState();
    }
}
