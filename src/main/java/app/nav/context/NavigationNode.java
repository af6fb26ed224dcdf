/*
 * Declares a navigation node that starts from an ExternalEvent, keeps states and child nodes,
 * receives NavigationResult dispatches and publishes NavigationEvents as a Flow. Nodes form a tree
 * through attachChild, getChildren and getParent.
 */
package app.nav.context;

import app.events.ExternalEvent;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function0;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KClass;

public interface NavigationNode {

    <T extends ExternalEvent> void navigateTo(@NotNull KClass<? extends T> destinationClass,
                                              @NotNull Function0<? extends NavigationNode> provider);

    /** Opens this node with the event it was started for. */
    void start(@NotNull ExternalEvent event);

    @NotNull
    Flow<NavigationEvent> observeState();

    void attachChild(@NotNull ExternalEvent event, @NotNull NavigationNode subContext);

    /**
     * Accepts any NavigationResult, for example IdleIntent.INSTANCE.
     */
    void dispatch(@NotNull NavigationResult state);

    void reset();

    void addState(@NotNull ExternalEvent event);

    @NotNull
    List<ScreenEntry> getChildren();

    @NotNull
    NavigationNode getParent();
}
