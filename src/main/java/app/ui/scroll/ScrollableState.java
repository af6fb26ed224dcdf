/*
 * Extends v3.d_2 with one suspending query that resumes with a Boolean.
 */
package app.ui.scroll;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ScrollableState
extends v3.d_2 {
    public Object isNestedScrollEnabled(@NotNull Continuation<? super Boolean> continuation);
}
