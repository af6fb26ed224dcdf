package unnamed

import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The mobile orchestration queries: the wallet status, asked of the service and kept in the wallet holder. */
class MobileOrchestrationQueryProvider @Inject constructor(private val walletDataHolder: WalletDataHolder) {
    fun query(): WalletStatusQuery = WalletStatusQuery()

    inner class WalletStatusQuery {
        fun fetch(): Single<MobileOrchestrationApi.WalletStatus> =
            MobileOrchestrationApi.api.walletStatusGet().doOnSuccess { walletDataHolder.setWalletStatus(it) }
    }
}
