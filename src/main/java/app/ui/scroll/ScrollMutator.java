/*
 * Declares a suspending mutate that takes a MutatePriority and a suspending block receiving a
 * ScrollDelta, and resumes with Unit.
 */
package app.ui.scroll;

import androidx.compose.foundation.MutatePriority;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface ScrollMutator {
    public Object mutate(@NotNull MutatePriority priority, @NotNull Function2<? super ScrollDelta, ? super Continuation<? super Unit>, ? extends Object> block, @NotNull Continuation<? super Unit> continuation);
}
