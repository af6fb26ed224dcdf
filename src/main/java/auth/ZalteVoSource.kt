/*
 * Exposes the shopper's account in three ways: one-shot calls that return an Outcome, flows of the
 * account alone or paired with its auth info, and a shopper id that may be null.
 */
package auth

import app.shopper.account.ShopperAttributes
import app.shopper.account.ZalteVo
import app.shopper.account.ZalteVoWithAuthInfo
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The shopper's account (ZalteVo) with the session's state: the Kotlin form of ZalteVoSource.java. */
interface ZalteVoSource {
    suspend fun fetchZalteVo(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    suspend fun fetchZalteVoForced(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure>

    val account: ZalteVoWithAuthInfo

    val accountFlow: Flow<ZalteVo?>

    val authenticatedAccountFlow: Flow<ZalteVoWithAuthInfo?>

    /**
     * forceRefresh defaults to false, so a caller that omits it asks for the non-forced result.
     */
    suspend fun getZalteVo(forceRefresh: Boolean = false): Outcome<ZalteVo, Failure>

    suspend fun getZalteVoWithAuth(forceRefresh: Boolean = false): Outcome<ZalteVoWithAuthInfo, Failure>

    suspend fun getShopperId(): String?
}
