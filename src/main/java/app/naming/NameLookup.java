/*
 * Same contract shape as NameFetcher: resolves a store id to an outcome holding either the name
 * string or a failure.
 */
package app.naming;

import failure.Failure;

import fb0.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import outcome.Outcome;

public interface NameLookup {
    @Nullable
    Object lookupName(@NotNull String storeId, @NotNull d_2<? super Outcome<String, ? extends Failure>> continuation);
}
