/*
 * Suspending WalletInfo load for a query string that completes with an Outcome of the info or a
 * Failure.
 */
package domain.loyalty.wallet;

import app.wallet.model.WalletInfo;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

public interface CatalogQueryLoader {

    Object loadByQuery(@NotNull String query, @NotNull Continuation<? super Outcome<WalletInfo, ? extends Failure>> continuation);

}
