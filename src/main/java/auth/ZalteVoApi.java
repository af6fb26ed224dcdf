/*
 * Suspending account calls: two take ShopperAttributes, one takes a forceRefresh flag, and all
 * three complete with an Outcome of a ZalteVo or a Failure.
 */
package auth;

import app.shopper.account.ZalteVo;
import app.shopper.account.ShopperAttributes;

import kotlin.Unit;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

/**
 * Account calls that complete with an Outcome of a ZalteVo or a Failure.
 */
public interface ZalteVoApi {

    Object fetchAccount(@NotNull ShopperAttributes shopperAttributes, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    Object fetchAccountForced(@NotNull ShopperAttributes shopperAttributes, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    Object fetchAccountCached(boolean forceRefresh, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    /**
     * Unlike the other calls, this completes with Unit, so no Failure comes back through its
     * result.
     */
    Object fetchShopperId(@NotNull Continuation<? super Unit> continuation);

}
