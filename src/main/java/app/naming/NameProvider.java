package app.naming;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import fb0.d_2;

/**
 * getName accepts a null argument, and its declared result may also be null.
 */
public interface NameProvider {
    @Nullable
    Object getName(@Nullable String storeId, @NotNull d_2<? super String> continuation);

    /**
     * Fills in a default argument before calling getName.
     */
    public static final class DefaultImpls {
        public static Object getName$default(NameProvider nameProvider, String storeId, d_2 continuation, int i, Object obj) {
            // A non-null trailing argument marks a super call, which this form cannot handle.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getName");
            }
            // Bit 0 of the mask set means the caller left storeId out, so it falls back to null.
            if ((i & 1) != 0) {
                storeId = null;
            }
            return nameProvider.getName(storeId, continuation);
        }
    }
}
