/*
 * Describes a scroll target that takes raw deltas, runs suspending scroll blocks under a
 * MutatePriority and reports whether a scroll is running. Both direction checks default to true,
 * and the static helper fills in the default priority.
 */
package app.ui.scroll;

import androidx.compose.foundation.MutatePriority;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface Scrollable {
    // Bit 0 of mask selects the default priority; a non-null handler marks an unsupported super call.
    static Object scroll$default(Scrollable scrollable, MutatePriority priority, Function2 block, Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: scroll");
        }
        // Mask 1 passes MutatePriority.Default whatever priority was given, while mask 0 keeps the
        // caller's value.
        return scrollable.scroll((mask & 1) != 0 ? MutatePriority.Default : priority, block, continuation);
    }

    public float dispatchRawDelta(float delta);

    public Object scroll(@NotNull MutatePriority priority, @NotNull Function2<? super ScrollScope, ? super Continuation<? super Unit>, ? extends Object> block, @NotNull Continuation<? super Unit> continuation);

    public boolean isScrollInProgress();

    default public boolean getCanScrollForward() {
        return true;
    }

    default public boolean getCanScrollBackward() {
        return true;
    }
}
