package unnamed

import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/** The pay services' queries for the signed-in member, each run once per subscription. */
class PayQueryProvider @Inject constructor(private val wallet: WalletStatusQueryProvider) {

    fun unlinkProgram(type: String): Completable = Completable.fromAction { wallet.run(wallet.api().unlinkProgram(wallet.authorization(), type)) }
}
