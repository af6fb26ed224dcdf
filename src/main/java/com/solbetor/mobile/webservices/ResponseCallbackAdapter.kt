/*
 * Feeds one ResponseMessage to a CommonResponseHandler: its app messages first, then its response
 * message with its code. DefaultHandler forwards every call to the common response handler held by
 * ResponseHandlerFactory's instance, and another handler can be passed in its place.
 */
package com.solbetor.mobile.webservices

import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import unnamed.ResponseHandlerFactory

/** Hands the common parts of a web API answer (its app messages, its response message) to a handler. */
class ResponseCallbackAdapter(private val handler: CommonResponseHandler) {
    fun onResponse(response: ResponseMessage<*>) {
        // A null list sends none; otherwise each is passed in list order, before the response
        // message.
        response.appMessages?.forEach(handler::onAppMessage)
        // Called exactly once per response, with an empty string when the reply carries no
        // message.
        handler.onResponseMessage(response.responseMessage ?: "", response.responseCode)
    }

    interface CommonResponseHandler {
        fun onAppMessage(appMessage: AppMessage?)

        fun onChallengeAndPriceRewards(challengeAndPriceRewardsMessage: ChallengeAndPriceRewardsMessage?)

        fun onResponseMessage(responseMessage: String, status: Int)
    }

    /** The app's own handling, the web services' common response handler's. */
    class DefaultHandler : CommonResponseHandler {
        /**
         * Looked up on every call, so whichever handler the factory holds at that moment receives
         * it.
         */
        private val common get() = ResponseHandlerFactory.getInstance().commonResponseHandler

        override fun onAppMessage(appMessage: AppMessage?) = common.onAppMessageReceived(appMessage)

        override fun onChallengeAndPriceRewards(challengeAndPriceRewardsMessage: ChallengeAndPriceRewardsMessage?) =
            common.onChallengeAndPriceRewardsMessageReceived(challengeAndPriceRewardsMessage)

        override fun onResponseMessage(responseMessage: String, status: Int) = common.onResponseMessageReceived(responseMessage, status)
    }
}
