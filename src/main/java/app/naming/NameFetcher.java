/*
 * Declares a lookup from a store id to a name, given through the continuation as an outcome of a
 * string or a failure.
 */
package app.naming;

import failure.Failure;

import fb0.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import outcome.Outcome;

public interface NameFetcher {
    @Nullable
    Object lookupNameResult(@NotNull String storeId, @NotNull d_2<? super Outcome<String, ? extends Failure>> continuation);
}
