/*
 * Single-method check that decides from a thrown error whether to retry.
 */
package flow;

import org.jetbrains.annotations.NotNull;

public interface RetryPredicate {
    boolean shouldRetry(@NotNull Throwable throwable);
}
