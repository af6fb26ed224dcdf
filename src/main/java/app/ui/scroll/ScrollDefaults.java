/*
 * Returns, from inside a Compose call, the scroll configuration, which is always the
 * MouseWheelScrollCalculator singleton. The calls on the composer and on d2.n_2 wrap that return
 * and do not change which object comes back.
 */
package app.ui.scroll;

import org.jetbrains.annotations.NotNull;

public final class ScrollDefaults {
    @NotNull
    public static final NestedScrollConnector platformScrollConfig(d2.l_2 composer, int changed) {
        composer.F(-1485272842);
        if (d2.n_2.K()) {
            d2.n_2.V(-1485272842, changed, -1, "androidx.compose.foundation.gestures.platformScrollConfig (AndroidScrollable.android.kt:27)");
        }
        MouseWheelScrollCalculator mouseWheelScrollCalculator = MouseWheelScrollCalculator.INSTANCE;
        if (d2.n_2.K()) {
            d2.n_2.U();
        }
        composer.P();
        return mouseWheelScrollCalculator;
    }
}
