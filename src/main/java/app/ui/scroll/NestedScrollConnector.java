/*
 * Declares onPreFling, which maps its density, event and bounds arguments to a long.
 */
package app.ui.scroll;

import org.jetbrains.annotations.NotNull;

public interface NestedScrollConnector {
    public long onPreFling(@NotNull v3.d_2 density, @NotNull androidx.compose.ui.input.pointer.p_2 event, long bounds);
}
