/*
 * Gson reads a server response envelope into this generic wrapper, mapping its PascalCase JSON
 * keys onto a response code, message text, a payload of type T and optional lists of analytics
 * events, challenges and app messages.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.entities.responses.CustomMessages
import com.solbetor.mobile.common.entities.responses.v2.WsChallenge
import com.solbetor.mobile.common.entities.responses.v3.WsAnalyticsEvent
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResponseMessage<T>(
    @SerializedName("ResponseCode") var responseCode: Int = 0,
    @SerializedName("ResponseMessage") private val _responseMessage: String? = null,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("Payload") var payload: T? = null,
    @SerializedName("AnalyticsEvents") val analyticsEvents: List<WsAnalyticsEvent>? = null,
    @SerializedName("ChallengeCollection") val challenges: List<WsChallenge>? = null,
    @SerializedName("Messages") val appMessages: List<AppMessage>? = null,
    @SerializedName("CustomMessages") val customMessages: CustomMessages? = null,
    @SerializedName("TabBar") val bottomBarNotification: BottomBarNotification? = null
) : Serializable {
    /**
     * Prefers the ResponseMessage text, but if it is null, empty or whitespace only, falls back to
     * Message; for example "  " with Message "Done" yields "Done".
     */
    val responseMessage: String?
        get() = _responseMessage?.takeIf { it.isNotBlank() } ?: message

    companion object {
        private const val serialVersionUID = -3602491283669476595L
        /**
         * A missing ResponseCode key leaves the default 0, which matches the failure code.
         */
        const val RESPONSE_CODE_SUCCESS = 1
        const val RESPONSE_CODE_FAILURE = 0
    }
}
