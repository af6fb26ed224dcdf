/*
 * Exposes a Flow of NavigationAction values for observers to collect.
 */
package app.mvi.action;

import flows.Flow;

import org.jetbrains.annotations.NotNull;

public interface ActionSource {

    @NotNull
    Flow<NavigationAction> observeActions();
}
