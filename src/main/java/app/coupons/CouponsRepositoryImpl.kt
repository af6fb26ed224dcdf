/*
 * Serves coupon data from the remote source and, after each successful fetch or clip, writes the
 * result into the local source so local coupon state tracks the latest server response. Each
 * user-scoped call first resolves a user id through the auth source, which yields null unless the
 * user is authenticated. Only qualifying coupons go through a fetch delegate that can answer from
 * a per-shopper local cache; the other fetch methods always call the remote source.
 */
package app.coupons

import auth.AuthState
import auth.ZalteVoSource
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon
import coupons.CouponListInfo
import errors.Failure
import fetch.DataFetchDelegate
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

class CouponsRepositoryImpl(
    private val localDataSource: CouponsLocalDataSource,
    private val remoteDataSource: RemoteCouponDataSource,
    private val zalteVoInteractor: ZalteVoSource,
) : CouponsRepository {

    // Keyed by (userId, shopperId); cached per shopper in the local data source.
    private val couponsFetchDelegate =
        DataFetchDelegate<Pair<String?, String>, CouponListInfo, Failure>(
            remoteDataFetch = { (userId, shopperId) ->
                remoteDataSource.getCouponsForProduct(shopperId, userId)
            },
            localDataFetch = { (_, shopperId) ->
                localDataSource.getCouponsForProduct(shopperId)
            },
            localDataUpdate = { (_, shopperId), response ->
                localDataSource.putCoupons(shopperId, response)
            },
        )

    // Returns the shopper id only when the shopper is authenticated.
    private suspend fun getUserIdOrNull(): String? {
        // If the returned data is null, both the account and the auth check fall through to null
        // or false, so the method returns null.
        val zalteVoWithAuth = zalteVoInteractor.getZalteVoWithAuth(false).data
        val account = zalteVoWithAuth?.zalteVo
        val isAuthenticated = zalteVoWithAuth?.authStatus is AuthState.AuthStateAuthenticated<*>
        return if (isAuthenticated) account?.swiftlyShopperId else null
    }

    override suspend fun getCouponCategories(): Outcome<List<CouponCategory>, Failure> {
        return remoteDataSource.getCategories()
    }

    override suspend fun clipCoupon(couponId: String, clippingId: String): Outcome<Unit, Failure> {
        // The remote call uses clippingId while the local update uses couponId; the local state
        // becomes CLAIMED only when the remote call succeeds, and an unauthenticated user is sent
        // as an empty string rather than null.
        return remoteDataSource.claimCoupon(clippingId, getUserIdOrNull().orEmpty())
            .doOnSuccess { localDataSource.updateCouponState(couponId, CouponState.CLAIMED) }
    }

    override fun observeCouponStates(): Flow<Map<String, CouponState>> {
        // This flow comes straight from the local source, which clipCoupon updates only after a
        // successful remote claim.
        return localDataSource.couponStates
    }

    override suspend fun getAllCoupons(
        category: String?,
        query: String?,
        limit: Int?
    ): Outcome<CouponListInfo, Failure> {
        // Unlike the redeemed and clipped queries, this one passes a null user id through as null.
        // The final null argument applies no coupon state filter.
        return remoteDataSource.getFilteredCoupons(category, getUserIdOrNull(), query, limit, null).doOnSuccess { localDataSource.addCoupons(it.coupons) }
    }

    override suspend fun getQualifyingCoupons(shopperId: String, forceRefresh: Boolean): Outcome<CouponListInfo, Failure> {
        val userId = getUserIdOrNull()
        // forceRefresh is handed to the delegate unchanged.
        return couponsFetchDelegate.fetch(userId to shopperId, forceRefresh )
    }

    override suspend fun getRedeemedCoupons(): Outcome<CouponListInfo, Failure> =
        remoteDataSource.getFilteredCoupons(null, getUserIdOrNull().orEmpty(), null, null, CouponState.REDEEMED)
            .doOnSuccess { localDataSource.addCoupons(it.coupons) }

    override suspend fun getCouponsByIds(ids: List<String>): Outcome<List<Coupon>, Failure> =
        remoteDataSource.getCouponsByIds(ids, getUserIdOrNull())
            .doOnSuccess { localDataSource.addCoupons(it) }

    override suspend fun getUnclaimedCoupons(
        category: String?,
        query: String?,
        limit: Int?
    ): Outcome<CouponListInfo, Failure> {
        // This is the same query as getAllCoupons, but the last argument restricts the results to
        // UNCLAIMED coupons.
        return remoteDataSource.getFilteredCoupons(category, getUserIdOrNull(), query, limit, CouponState.UNCLAIMED).doOnSuccess { localDataSource.addCoupons(it.coupons) }
    }

    override suspend fun getCouponById(couponId: String): Outcome<Coupon, Failure> {
        return remoteDataSource.getCoupon(couponId, getUserIdOrNull())
            .doOnSuccess { localDataSource.addCoupons(listOf(it)) }
    }

    override suspend fun getClippedCoupons(storeId: String?): Outcome<CouponListInfo, Failure> {
        // A missing user id becomes an empty string here, while storeId is passed on even when it
        // is null.
        val userId = getUserIdOrNull().orEmpty()
        return remoteDataSource.getCouponsForOrder(storeId, userId)
            .doOnSuccess { localDataSource.addCoupons(it.coupons) }
    }
}
