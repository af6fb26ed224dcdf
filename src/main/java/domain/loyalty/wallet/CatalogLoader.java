/*
 * Suspending WalletInfo load with a forceRefresh flag that completes with an Outcome of the info
 * or a Failure.
 */
package domain.loyalty.wallet;

import app.wallet.model.WalletInfo;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

public interface CatalogLoader {

    Object load(boolean forceRefresh, @NotNull Continuation<? super Outcome<WalletInfo, ? extends Failure>> continuation);

}
