/*
 * Request body for claiming an instant-win prize. Gson writes the contest entry under the JSON key
 * ClaimPrizeToken and the member's address details under MemberInformation, alongside whatever
 * BaseRequestObject adds.
 */
package com.solbetor.mobile.webservices.entities.webapi.instantwin

import com.solbetor.mobile.common.entities.requests.BaseRequestObject
import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.google.gson.annotations.SerializedName

class ClaimInstantWinPrizeRequestObject(
    @SerializedName("ClaimPrizeToken")
    private var entry: WsContestEntry? = null,
    @SerializedName("MemberInformation")
    private var memberInformation: WsMemberAddressInfo? = null
) : BaseRequestObject()
