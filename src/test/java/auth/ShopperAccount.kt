/*
 * Gives tests a fixed ZalteVoSource. One account-with-auth value, built at construction, backs
 * every property and getter, and its flows are never updated.
 */
package auth

import app.shopper.account.ShopperAttributes
import app.shopper.account.ShopperLinks
import app.shopper.account.ZalteVo
import app.shopper.account.ZalteVoAuthenticationData
import app.shopper.account.ZalteVoWithAuthInfo
import failure.Failure
import kotlinx.coroutines.flow.MutableStateFlow
import outcome.Outcome

/** Test account source: the session's shopper (signed in with a loyalty id, at the store selected if given), or nobody when null. */
class ShopperAccount(shopper: String?, selectedStore: String? = null) : ZalteVoSource {
    /**
     * A null shopper leaves both the account and its auth state null. Otherwise the token is
     * token-<shopper> and the expiry is Long.MAX_VALUE.
     */
    private val info = ZalteVoWithAuthInfo(
        shopper?.let { ZalteVo(it, ShopperAttributes(null, null, null, null, null, null, null, null, null, null, null, null, selectedStore, null, loyaltyId = "L-$it"), ShopperLinks()) },
        shopper?.let { AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData(it, "token-$it", Long.MAX_VALUE)) },
    )
    override val account = info
    override val accountFlow = MutableStateFlow(info.zalteVo)
    override val authenticatedAccountFlow = MutableStateFlow<ZalteVoWithAuthInfo?>(info)
    override suspend fun fetchZalteVo(shopperAttributes: ShopperAttributes) = throw UnsupportedOperationException()
    override suspend fun fetchZalteVoForced(shopperAttributes: ShopperAttributes) = throw UnsupportedOperationException()
    /**
     * With no account this returns Failure.Unauthorized, while getZalteVoWithAuth below succeeds
     * even then.
     */
    override suspend fun getZalteVo(forceRefresh: Boolean): Outcome<ZalteVo, Failure> =
        info.zalteVo?.let { Outcome.Success(it) } ?: Outcome.Failure(Failure.Unauthorized)
    override suspend fun getZalteVoWithAuth(forceRefresh: Boolean): Outcome<ZalteVoWithAuthInfo, Failure> = Outcome.Success(info)
    override suspend fun getShopperId() = info.zalteVo?.swiftlyShopperId
}
