package auth

import app.shopper.account.ShopperAttributes
import app.shopper.account.ZalteVo
import failure.Failure
import outcome.Outcome

/**
 * Account calls that complete with an Outcome of a ZalteVo or a Failure. (Kotlin form of ZalteVoApi.java, whose
 * suspend members Kotlin callers can't call.)
 */
interface ZalteVoApi {
    suspend fun fetchAccount(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    suspend fun fetchAccountForced(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    suspend fun fetchAccountCached(forceRefresh: Boolean): Outcome<ZalteVo, Failure>

    /** Completes with Unit, so no id value comes back through this call. */
    suspend fun fetchShopperId()
}
