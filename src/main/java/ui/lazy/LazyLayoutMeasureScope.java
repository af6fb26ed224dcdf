/*
 * Declares what lazy layout measuring code can read, namely item count, size bounds, viewport
 * edges, density and spans, and how it places items and runs a block inside a scroll scope.
 */
package ui.lazy;

import cb0.k0_2;

import app.ui.scroll.t_2;

import ob0.p_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LazyLayoutMeasureScope {
    float estimateItemSize(int i, int j);

    int getItemCount();

    int getMaxSize();

    int getMinSize();

    int getViewportEnd();

    int getViewportStart();

    void placeItem(@NotNull t_2 scrollScope, int i, int j);

    @NotNull
    v3.d_2 getDensity();

    /**
     * The result is nullable, so callers must handle items with no span.
     */
    @Nullable
    Integer getSpan(int i);

    @Nullable
    Object withMeasureScope(@NotNull p_2<? super t_2, ? super fb0.d_2<? super k0_2>, ? extends Object> block, @NotNull fb0.d_2<? super k0_2> continuation);
}
