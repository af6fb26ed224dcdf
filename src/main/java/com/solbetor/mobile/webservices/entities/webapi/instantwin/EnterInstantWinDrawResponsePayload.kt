/*
 * Reply to entering an instant-win draw, and also to the claim-details lookup: a success flag,
 * optional prize-claim details and UI content.
 */
package com.solbetor.mobile.webservices.entities.webapi.instantwin

import com.solbetor.mobile.common.entities.responses.v3.WsClaimPrizeDetails
import com.solbetor.mobile.common.entities.responses.v3.WsUiContent
import com.google.gson.annotations.SerializedName

class EnterInstantWinDrawResponsePayload {
    @SerializedName("ClaimPrizeDetails")
    var claimPrizeDetails: WsClaimPrizeDetails? = null
        /**
         * The setters are private, so only Gson's reflection fills these fields; any key missing
         * from the JSON leaves its field null or false.
         */
        private set

    @SerializedName("Success")
    var isSuccess: Boolean = false
        private set

    @SerializedName("UIContent")
    var uiContent: WsUiContent? = null
        private set
}
