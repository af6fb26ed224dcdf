/*
 * Acts as the result callback for first-party tracking queries. It discards both the response and
 * any error, so a failed send is dropped with no further handling.
 */
package com.solbetor.mobile.ads.tracking

import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage

import io.reactivex.rxjava3.functions.BiConsumer

class NoOpResultConsumer<T1, T2> : BiConsumer<ResponseMessage<EmptyPayload>, Throwable> {

    override fun accept(message: ResponseMessage<EmptyPayload>?, e: Throwable?) {
        /* Empty */
    }

    companion object {
        val instance = NoOpResultConsumer<Any, Any>()
    }
}
