/*
 * Stamps every request passing through this OkHttp interceptor with a PartnerToken Authorization
 * header built from RootPartner.apiKey.
 */
package com.mirefen.partnersdk.quotes.apis

import com.mirefen.partnersdk.RootPartner
import okhttp3.Interceptor
import okhttp3.Response

internal class AuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder().also {
                // addHeader appends, so any Authorization header already set stays as well.
                it.addHeader(
                    "Authorization",
                    "PartnerToken ${RootPartner.apiKey}"
                )
            }
            .build()

        return chain.proceed(request)
    }
}
