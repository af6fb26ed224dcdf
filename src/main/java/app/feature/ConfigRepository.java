/*
 * Pairs a plain string lookup from a key and a value with a suspending load whose Continuation
 * receives an Outcome of StoreDetail or Failure.
 */
package app.feature;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import store.detail.model.StoreDetail;

import failure.Failure;

import org.jetbrains.annotations.NotNull;

public interface ConfigRepository {
    @NotNull
    public String resolveValue(@NotNull String key, @NotNull String value);

    public Object loadConfig(@NotNull String id, @NotNull Continuation<? super Outcome<StoreDetail, ? extends Failure>> continuation);
}
