/*
 * Suspending lookup of WalletInfo by id that completes with an Outcome of the info or a Failure.
 */
package domain.loyalty.wallet;

import app.wallet.model.WalletInfo;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

public interface CatalogIdLoader {

    Object loadById(@NotNull String id, @NotNull Continuation<? super Outcome<WalletInfo, ? extends Failure>> continuation);

}
