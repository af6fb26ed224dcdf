/*
 * Fixes MviStore's four type parameters for the search screen and adds no members.
 */
package app.searchscreen;

import app.events.ExternalEvent;
import app.events.MviStore;

public interface StateHolder extends MviStore<SearchScreenArguments, SearchEvent2, SearchScreenViewState, ExternalEvent> { }
