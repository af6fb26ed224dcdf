/*
 * Holds one animation spec, built once when the class loads and returned by getDefaultSpec.
 */
package ui.lazy;

import k1.q1_2;
import k1.t0_2;

import org.jetbrains.annotations.NotNull;

public final class LazyAnimationSpecs {

    @NotNull
    private static final t0_2<v3.k_2> defaultSpec = k1.i_2.i(0.0f, 400.0f, v3.k_2.b(q1_2.e(v3.k_2.b)), 1, null);

    public static final t0_2<v3.k_2> getDefaultSpec() {
        return defaultSpec;
    }
}
