/*
 * Gives read access to the current ExternalEvent, a NavigationConfig, a provider function for a
 * NavigationNode, and a per-event state check.
 */
package app.nav.context;

import app.events.ExternalEvent;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface ContextHolder {

    @NotNull
    ExternalEvent getCurrent();

    boolean hasState(@NotNull ExternalEvent event);

    @NotNull
    NavigationConfig getContext();

    @NotNull
    Function0<NavigationNode> getSubContexts();
}
