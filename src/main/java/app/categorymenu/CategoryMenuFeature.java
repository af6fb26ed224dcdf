/*
 * Binds the category menu's arguments, events, view state and actions to the store interface.
 */
package app.categorymenu;

import app.events.MviStore;

public interface CategoryMenuFeature extends MviStore<CategoryMenuArguments, CategoryMenuEvent, CategoryMenuScreenViewState, CategoryMenuAction> {
}
