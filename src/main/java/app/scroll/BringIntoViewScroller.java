/*
 * Scroll side of bring-into-view: constrainRect returns an adjusted rect, and scrollIntoView
 * suspends while scrolling to the rect the supplied function yields.
 */
package app.scroll;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import geometry.ComposeRect;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface BringIntoViewScroller {

    @NotNull
    ComposeRect constrainRect(@NotNull ComposeRect composeRect);

    Object scrollIntoView(@NotNull Function0<ComposeRect> function0, @NotNull Continuation<? super Unit> continuation);
}
