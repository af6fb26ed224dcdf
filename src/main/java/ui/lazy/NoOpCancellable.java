/*
 * A singleton Cancellable whose cancel does nothing; ScrollCancellationHolder hands it out when it
 * has nothing else to return.
 */
package ui.lazy;

import org.jetbrains.annotations.NotNull;

final class NoOpCancellable implements ScrollCancellationHolder.Cancellable {

    @NotNull
    public static final NoOpCancellable INSTANCE = new NoOpCancellable();

    @Override // ui.lazy.ScrollCancellationHolder.Cancellable
    public void cancel() {
    }

    private NoOpCancellable() {
    }
}
