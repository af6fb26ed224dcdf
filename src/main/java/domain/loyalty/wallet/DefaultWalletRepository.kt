package domain.loyalty.wallet

import app.coupons.CouponsLocalDataSource
import app.loyalty.LoyaltyWalletInfo
import app.wallet.model.WalletInfo
import domain.failure.Failure
import loyalty.rebates.RebateStore
import outcome.Outcome
import rewards.RewardsLocalDataSource

class DefaultWalletRepository(
    private val remoteDataSource: CatalogQueryLoader,
    private val rewardsLocalDataSource: RewardsLocalDataSource,
    private val rebatesLocalDataSource: RebateStore,
    private val couponsLocalDataSource: CouponsLocalDataSource,
) : WalletRepository {

    override suspend fun loadById(id: String): Outcome<WalletInfo, Failure> {

        // Local stores are written only inside doOnSuccess, so they mirror the latest successfully
        // loaded wallet and a failed load leaves them untouched.
        return remoteDataSource.loadByQuery(id).doOnSuccess { walletInfo ->
            rewardsLocalDataSource.saveRewards(walletInfo.rewards)
            rewardsLocalDataSource.saveLoyaltyWalletInfo(
                LoyaltyWalletInfo(
                    currentResult = walletInfo.points,
                    currentResultProgress = walletInfo.pointsProgress,
                    nextResult = walletInfo.pointsNeededForNextLevel,
                    expiringPointsCount = walletInfo.expiringPoints,
                    walletItemsCount = walletInfo.addedRewardsCount
                )
            )
            // Rebate paging is sized from the clipped coupon count, not from a rebate count.
            rebatesLocalDataSource.setPageSize(walletInfo.clippedCouponsCount)
            couponsLocalDataSource.saveCoupons(walletInfo.clippedCoupons)
        }
    }
}
