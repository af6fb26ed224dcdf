package com.solbetor.mobile.common.webservices.apis

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.interfaces.ApiModel
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/** The mobile orchestration service: the member's wallet (pay account, instruments, savings). */
class MobileOrchestrationApi : BaseApi() {
    companion object {
        /** A client on the current API host setting. */
        @JvmStatic
        val api: API get() = ApiClientFactory.createApi(BaseApi.getBaseUrl(), API::class.java)
    }

    interface API {
        @GET("/mobile-orchestration/v1/wallet-status")
        fun walletStatusGet(): Single<WalletStatus>
    }

    /** The member's wallet as the service answers it (the members the built code reads). */
    data class WalletStatus(
        @SerializedName("transaction_count")
        val transactionCount: Int? = null,
        @SerializedName("total_savings")
        val totalSavings: String? = null,
        @SerializedName("has_linked_card")
        val hasLinkedCard: Boolean? = null
    ) : ApiModel
}
