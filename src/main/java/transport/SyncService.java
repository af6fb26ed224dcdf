/*
 * Item source that can also sync with a create flag, completing with an Outcome of a SyncResult or
 * TransportUtils.
 */
package transport;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import source.ItemSource;

import sync.SyncResult;

public interface SyncService extends ItemSource {

    Object sync(boolean shouldCreate, @NotNull Continuation<? super Outcome<? extends SyncResult, ? extends TransportUtils>> continuation);

}
