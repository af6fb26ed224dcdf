/*
 * Loads wallet info in two steps: it fetches the ZalteVo record, passes that record's
 * swiftlyShopperId to the repository, and on success copies the rewards into rebateOriginsList.
 */
package domain.loyalty.wallet

import app.wallet.model.WalletInfo
import auth.ZalteVoSource
import failure.Failure
import outcome.Outcome
import outcome.flatMapSuspend

class DefaultWalletInteractor (
    private val walletRepository: CatalogIdLoader,
    private val zalteVoInteractor: ZalteVoSource,
) : CatalogLoader {

    override suspend fun load(forceRefresh: Boolean): Outcome<WalletInfo, Failure> {
        // forceRefresh goes only to the ZalteVo fetch and is never passed to the wallet load.
        return zalteVoInteractor.getZalteVo(forceRefresh).flatMapSuspend {
            walletRepository.loadById(it.swiftlyShopperId)
        }.map {
            // Expose the rewards as the rebate origins list
            it.copy(
                rebateOriginsList = it.rewards,
            )
        }
    }
}
