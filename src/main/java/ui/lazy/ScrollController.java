/*
 * Declares scroll operations: animating to an item, scrolling by an amount, reading the position
 * and whether scrolling is possible, and a getScrollMutex accessor.
 */
package ui.lazy;

import fb0.d_2;

import cb0.k0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ScrollController {
    @Nullable
    Object animateScrollToItem(int index, @NotNull d_2<? super k0_2> continuation);

    @Nullable
    Object scrollBy(float f, @NotNull d_2<? super k0_2> continuation);

    boolean canScroll();

    float getCurrentPosition();

    @NotNull
    i3.b_2 getScrollMutex();
}
