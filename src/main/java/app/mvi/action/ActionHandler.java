/*
 * An ActionSource that also tests whether it accepts a NavigationAction and handles one
 * suspend-style, completing with Unit.
 */
package app.mvi.action;

import coroutines.Continuation;

import lang.Unit;

import org.jetbrains.annotations.NotNull;

public interface ActionHandler extends ActionSource {

    boolean canHandle(@NotNull NavigationAction action);

    Object handle(@NotNull NavigationAction action, @NotNull Continuation<? super Unit> continuation);
}
