/*
 * Fetches wallet info from the remote source by id and, only when that succeeds, writes parts of
 * it to local stores: the rewards, a LoyaltyWalletInfo summary, the rebate page size and the
 * clipped coupons. The remote Outcome is then returned to the caller.
 */
package domain.loyalty.wallet

import app.coupons.CouponsLocalDataSource
import app.loyalty.LoyaltyWalletInfo
import app.wallet.model.WalletInfo
import failure.Failure
import loyalty.rebates.RebateStore
import outcome.Outcome
import rewards.RewardsLocalDataSource

class DefaultWalletRepository(
    private val remoteDataSource: CatalogQueryLoader,
    private val rewardsLocalDataSource: RewardsLocalDataSource,
    private val rebatesLocalDataSource: RebateStore,
    private val couponsLocalDataSource: CouponsLocalDataSource,
) : CatalogIdLoader {

    override suspend fun loadById(id: String): Outcome<WalletInfo, Failure> {

        return remoteDataSource.loadByQuery(id).doOnSuccess { walletInfo ->
            rewardsLocalDataSource.updateWalletRewards(walletInfo.rewards)
            // Arguments are positional, so their order must match the LoyaltyWalletInfo
            // constructor.
            rewardsLocalDataSource.updateLoyaltyWalletInfo(
                LoyaltyWalletInfo(
                    walletInfo.points,
                    walletInfo.pointsProgress,
                    walletInfo.pointsNeededForNextLevel,
                    walletInfo.expiringPoints,
                    walletInfo.addedRewardsCount
                )
            )
            // The rebate page size is taken from the clipped coupon count.
            rebatesLocalDataSource.setPageSize(walletInfo.clippedCouponsCount)
            couponsLocalDataSource.addCoupons(walletInfo.clippedCoupons)
        }
    }
}
