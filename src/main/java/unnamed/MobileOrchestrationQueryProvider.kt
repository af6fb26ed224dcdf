/*
 * Fetches the wallet status and stores each successful result in WalletDataHolder before passing
 * it on. query, getWalletStatus and walletStatusQuery each return a new WalletStatusQuery, whose
 * four methods all call fetch.
 */
package unnamed

import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.core.Single
import io.solbetor.webservices.model.WalletStatus
import javax.inject.Inject

/** The mobile orchestration queries: the wallet status, asked of the service and kept in the wallet holder. */
class MobileOrchestrationQueryProvider @Inject constructor(
    private val walletDataHolder: WalletDataHolder,
    private val walletStatusQueryProvider: WalletStatusQueryProvider
) {
    fun query(): WalletStatusQuery = WalletStatusQuery()

    fun getWalletStatus() = query()

    fun walletStatusQuery() = query()

    inner class WalletStatusQuery {
        // The store runs in doOnSuccess, so only when the Single is subscribed and succeeds; an
        // error leaves the holder as it was.
        fun fetch(): Single<WalletStatus> =
            walletStatusQueryProvider.getWalletStatus().doOnSuccess { walletDataHolder.setWalletStatus(it) }

        fun execute() = fetch()

        fun firstOrError() = fetch()

        fun asSingle() = fetch()
    }
}
