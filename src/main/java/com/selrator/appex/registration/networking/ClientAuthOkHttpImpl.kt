package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * [ClientAuthOkHttpImpl] wrapper around [OkHttpClient] which builds the client lazily from a builder
 * that has the given interceptors added to it.
 */
internal class ClientAuthOkHttpImpl(
    clientBuilder: OkHttpClient.Builder,
    interceptors: List<Interceptor>
) : ClientAuthOkHttp, BaseObservableImpl<ClientAuthOkHttp.Listener>() {

    var clientBuilder: OkHttpClient.Builder = clientBuilder

    /**
     * Built on first access, after init has added the interceptors; later changes to clientBuilder
     * never reach it.
     */
    override val client: OkHttpClient by lazy {
        clientBuilder.build()
    }

    init {
        // Appended in list order after any interceptors already on the builder; OkHttp runs them
        // in that order.
        interceptors.forEach {
            this.clientBuilder = this.clientBuilder.addInterceptor(it)
        }
    }

    /**
     *  A public function to clear the client cache.
     */
    override fun clearCache() {
        client.cache?.evictAll()
    }
}
