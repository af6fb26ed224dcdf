package com.solbetor.mobile.webservices.rx.mobileorchestration

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single
import io.solbetor.webservices.model.WalletStatus
import javax.inject.Inject
import unnamed.PayQueryException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.WebServiceConfig

/** Asks the mobile-orchestration service (at the API host setting) for the signed-in member's wallet. */
class WalletStatusQueryProvider @Inject constructor(private val dm: DataManagerDelegate) {

    fun api(): MobileOrchestrationApi = retrofit("mobile-orchestration").create(MobileOrchestrationApi::class.java)

    /** The pay services, beside the mobile-orchestration service on the same host. */
    fun paymentApi(): PaymentApi = retrofit("payments").create(PaymentApi::class.java)

    private fun retrofit(service: String) = Retrofit.Builder()
        .baseUrl(WebServiceConfig.getScheme() + "://" + dm.apiHost + "/" + service + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun authorization() = dm.authId?.let { "Bearer $it" }

    /** The call's answer; a refusal (any code but 2xx) throws PayQueryException. */
    fun <T> run(call: Call<T>): T? {
        val response = call.execute()
        if (!response.isSuccessful) throw PayQueryException(response.code(), response.errorBody()?.string())
        return response.body()
    }

    fun getWalletStatus(): Single<WalletStatus> = Single.fromCallable { run(api().walletStatus(authorization()))!! }
}
