package com.solbetor.mobile.webservices.rx.mobileorchestration

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single
import io.solbetor.webservices.model.WalletStatus
import javax.inject.Inject
import unnamed.PayQueryException
import retrofit2.Call
import com.solbetor.mobile.common.webservices.ApiClientFactory
import unnamed.WebServiceConfig
import com.solbetor.mobile.common.ui.paging.DataWrapper
import com.solbetor.mobile.common.utils.WalletDataHolder
import io.reactivex.rxjava3.schedulers.Schedulers

/** Asks the mobile-orchestration service (at the API host setting) for the signed-in member's wallet. */
class WalletStatusQueryProvider @Inject constructor(private val dm: DataManagerDelegate, private val walletDataHolder: WalletDataHolder) {

    fun api(): MobileOrchestrationApi = ApiClientFactory.createApi(base("mobile-orchestration"), MobileOrchestrationApi::class.java)

    /** The pay services, beside the mobile-orchestration service on the same host. */
    fun paymentApi(): PaymentApi = ApiClientFactory.createApi(base("payments"), PaymentApi::class.java)

    private fun base(service: String) = WebServiceConfig.getScheme() + "://" + dm.apiHost + "/" + service + "/"

    fun authorization() = (walletDataHolder.accessToken ?: dm.authId)?.let { "Bearer $it" }

    /** The call's answer; a refusal (any code but 2xx) throws PayQueryException. */
    fun <T> run(call: Call<T>): T? {
        val response = call.execute()
        if (!response.isSuccessful) throw PayQueryException(response.code(), response.errorBody()?.string())
        return response.body()
    }

    fun getWalletStatus(): Single<WalletStatus> = Single.fromCallable { run(api().walletStatus(authorization()))!! }

    /** Asks for the wallet status again, keeping it and where its loading stands in the wallet holder. */
    fun query(): Single<WalletStatus> = getWalletStatus()
        .doOnSubscribe { walletDataHolder.setWalletState(DataWrapper.loading()) }
        .doOnSuccess {
            walletDataHolder.setWalletStatus(it)
            walletDataHolder.setWalletState(DataWrapper.success())
        }
        .doOnError { walletDataHolder.setWalletState(DataWrapper.error()) }
        .subscribeOn(Schedulers.io())
}
