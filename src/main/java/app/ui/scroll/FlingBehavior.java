/*
 * Declares a suspending fling that takes a ScrollScope and an initial velocity and resumes with a
 * Float.
 */
package app.ui.scroll;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface FlingBehavior {
    public Object performFling(@NotNull ScrollScope scope, float initialVelocity, @NotNull Continuation<? super Float> continuation);
}
