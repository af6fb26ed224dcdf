/*
 * Factory for the category menu screen's starting model state; each create call returns a new
 * default-built state.
 */
package app.categorymenu;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

public final class CategoryMenuInitialState implements ModelStateFactory<CategoryMenuScreenModelState> {
    @Override // app.events.ModelStateFactory
    @NotNull
    public CategoryMenuScreenModelState create() {
        return new CategoryMenuScreenModelState();
    }
}
