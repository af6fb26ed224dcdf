/*
 * Each create call returns a new MutableInteractionSource typed as an ActionHandler.
 */
package app.mvi.action;

import org.jetbrains.annotations.NotNull;

public final class ActionSourceFactory {

    @NotNull
    public static final ActionHandler create() {
        return new MutableInteractionSource();
    }
}
