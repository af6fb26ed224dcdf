/*
 * Hands out a Cancellable for each item from a replaceable provider, falling back to a shared
 * no-op handle so callers never receive null.
 */
package ui.lazy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollCancellationHolder {

    @Nullable
    private CancellableProvider provider;

    public interface Cancellable {
        void cancel();
    }

    public interface CancellableProvider {
        @NotNull
        Cancellable obtain(int itemIndex, long itemKey);
    }

    @NotNull
    public final Cancellable obtainCancellable(int itemIndex, long itemKey) {
        Cancellable cancellableObtain;
        CancellableProvider cancellableProvider = this.provider;
        // Checking obtain's result for null as well means that both a missing provider and a null
        // result end in NoOpCancellable.
        if (cancellableProvider != null && (cancellableObtain = cancellableProvider.obtain(itemIndex, itemKey)) != null) {
            return cancellableObtain;
        }
        return NoOpCancellable.INSTANCE;
    }

    /**
     * Passing null removes the provider, after which every request gets the no-op handle.
     */
    public final void setProvider(@Nullable CancellableProvider cancellableProvider) {
        this.provider = cancellableProvider;
    }
}
