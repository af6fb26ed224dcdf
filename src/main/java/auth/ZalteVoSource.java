/*
 * Account source that combines suspending fetches, a synchronous current-account getter and two
 * Flows that observe account values, with or without auth info. getZalteVo and getZalteVoWithAuth
 * take a forceRefresh flag, and DefaultImpls supplies the Kotlin default-argument bridges that set
 * that flag to false when a caller omits it.
 */
package auth;

import app.shopper.account.ZalteVo;
import app.shopper.account.ZalteVoWithAuthInfo;
import app.shopper.account.ShopperAttributes;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface ZalteVoSource {

    Object fetchZalteVo(@NotNull ShopperAttributes shopperAttributes, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    Object fetchZalteVoForced(@NotNull ShopperAttributes shopperAttributes, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    /**
     * Returned synchronously and declared non-null, unlike the suspending fetch calls.
     */
    @NotNull
    ZalteVoWithAuthInfo getAccount();

    @NotNull
    Flow<ZalteVo> getAccountFlow();

    @NotNull
    Flow<ZalteVoWithAuthInfo> getAuthenticatedAccountFlow();

    Object getZalteVo(boolean forceRefresh, @NotNull Continuation<? super Outcome<ZalteVo, ? extends Failure>> continuation);

    Object getZalteVoWithAuth(boolean forceRefresh, @NotNull Continuation<? super Outcome<ZalteVoWithAuthInfo, ? extends Failure>> continuation);

    /**
     * Completes with a plain String id rather than an Outcome, so failure is not expressed in its
     * result type.
     */
    Object getShopperId(@NotNull Continuation<? super String> continuation);

    final class DefaultImpls {
        /**
         * Bridge for calls that omit forceRefresh. A non-null marker, used for super calls, throws
         * UnsupportedOperationException. When bit 0 of mask is set the argument was left out, so
         * false is used before delegating to the interface method.
         */
        public static Object getZalteVo$default(ZalteVoSource zalteVoSource, boolean forceRefresh, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getZalteVo");
            } else if ((mask & 1) != 0) {
                forceRefresh = false;
            }
            return zalteVoSource.getZalteVo(forceRefresh, continuation);
        }

        /**
         * Same default handling as getZalteVo: bit 0 of mask means forceRefresh was omitted
         * and becomes false.
         */
        public static Object getZalteVoWithAuth$default(ZalteVoSource zalteVoSource, boolean forceRefresh, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getZalteVoWithAuth");
            } else if ((mask & 1) != 0) {
                forceRefresh = false;
            }
            return zalteVoSource.getZalteVoWithAuth(forceRefresh, continuation);
        }
    }
}
