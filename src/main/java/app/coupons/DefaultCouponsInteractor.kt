/*
 * Exposes the coupon operations by handing each one to the coupons repository. Every suspend call
 * first moves onto the dispatcher passed to BaseInteractor, using withContext. Clipping is the
 * only call with extra logic: it loads the authenticated ZalteVo object and its profile info, and
 * asks the repository to clip only when both succeed. Errors along that path come back as Failure
 * values rather than as exceptions.
 */
package app.coupons

import interactor.BaseInteractor
import failure.Failure
import auth.ZalteVoSource
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon as Coupon2
import coupons.CouponListInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.flatMapSuspend

class DefaultCouponsInteractor(
    dispatcher: CoroutineDispatcher,
    private val couponsRepository: CouponsRepository,
    private val zalteVoInteractor: ZalteVoSource
) : BaseInteractor(dispatcher), CouponApi {

    override suspend fun getCouponCategories(): Outcome<List<CouponCategory>, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getCouponCategories()
        }
    }

    /**
     * A failed profile lookup is reported as Failure.Unknown whatever its cause, so the clip
     * request is sent only after both the account and its profile have loaded.
     */
    override suspend fun clipCoupon(
        accountId: String,
        couponId: String
    ): Outcome<Unit, Failure> {
        return withContext(dispatcher()) {
            zalteVoInteractor.getZalteVoWithAuth()
                // Unknown stays as is; any other account failure is reported as Generic
                .mapError { if (it is Failure.Unknown) Failure.Unknown else Failure.Generic() }
                .flatMapSuspend { zalteVo ->
                    zalteVo.profileInfo().fold(
                        onSuccess = {
                            couponsRepository.clipCoupon(accountId, couponId)
                        },
                        onFailure = { Outcome.Failure(Failure.Unknown) }
                    )
                }
        }
    }

    /**
     * Returns the repository flow as it is, with no dispatcher switch here, so the flow runs in
     * whatever context the repository and the collector give it.
     */
    override fun observeCouponStates(): Flow<Map<String, CouponState>> {
        return couponsRepository.observeCouponStates()
    }

    /**
     * The nullable account, store and limit are passed on unchanged, so the repository decides
     * what null means for each of them.
     */
    override suspend fun getAllCoupons(
        accountId: String?,
        storeId: String?,
        limit: Int?
    ): Outcome<CouponListInfo, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getAllCoupons(accountId, storeId, limit)
        }
    }

    override suspend fun getQualifyingCoupons(
        accountId: String,
        isLimited: Boolean
    ): Outcome<CouponListInfo, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getQualifyingCoupons(accountId, isLimited)
        }
    }

    override suspend fun getRedeemedCoupons(): Outcome<CouponListInfo, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getRedeemedCoupons()
        }
    }

    /**
     * An empty id list is forwarded as it is, and no filtering or deduplication of the ids happens
     * here.
     */
    override suspend fun getCouponsByIds(couponIds: List<String>): Outcome<List<Coupon2>, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getCouponsByIds(couponIds)
        }
    }

    override suspend fun getUnclaimedCoupons(
        accountId: String?,
        storeId: String?,
        limit: Int?
    ): Outcome<CouponListInfo, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getUnclaimedCoupons(accountId, storeId, limit)
        }
    }

    override suspend fun getCouponById(couponId: String): Outcome<Coupon2, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getCouponById(couponId)
        }
    }

    /**
     * A null storeId is forwarded unchanged to the repository.
     */
    override suspend fun getClippedCoupons(storeId: String?): Outcome<CouponListInfo, Failure> {
        return withContext(dispatcher()) {
            couponsRepository.getClippedCoupons(storeId)
        }
    }
}
