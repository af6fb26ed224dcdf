package com.solbetor.mobile.webservices

import com.solbetor.mobile.common.webservices.BaseApi
import retrofit2.CallAdapter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** The rx web services' base (BaseApi under the name they extend); their APIs answer with RxJava 2 calls. */
open class GBIORxWebServices : BaseApi() {
    companion object {
        @JvmStatic
        fun getRetrofitRxAdapterFactory(): CallAdapter.Factory = RxJava2CallAdapterFactory.create()
    }
}
