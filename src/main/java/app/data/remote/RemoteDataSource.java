/*
 * Declares five remote operations in Kotlin's compiled suspend form: each takes a Continuation as
 * its last argument and returns Object, which is either the result or the suspension marker.
 */
package app.data.remote;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface RemoteDataSource {
    public abstract Object fetchByKey(@NotNull String key, @NotNull String field, @NotNull Continuation<? super String> continuation);

    public abstract Object saveValue(@NotNull String key, @NotNull String value, @NotNull Continuation<? super Unit> continuation);

    public abstract Object updateTimestamp(@NotNull String key, long timestamp, @NotNull Continuation<? super Unit> continuation);

    /**
     * Its Continuation expects a Long, unlike the Unit results of the write methods.
     */
    public abstract Object getCount(@NotNull String key, long value, @NotNull Continuation<? super Long> continuation);

    public abstract Object deleteById(@NotNull String id, @NotNull Continuation<? super Unit> continuation);
}
