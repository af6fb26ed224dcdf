/*
 * Request body for entering an instant-win draw. It carries a token and a campaign id, serialized
 * as Token and CampaignId; campaignId defaults to zero.
 */
package com.solbetor.mobile.webservices.entities.webapi.instantwin

import com.solbetor.mobile.common.entities.requests.BaseRequestObject
import com.google.gson.annotations.SerializedName

class EnterInstantWinDrawRequestObject(
    @SerializedName("Token")
    private var token: String? = null,
    @SerializedName("CampaignId")
    private var campaignId: Int = 0
) : BaseRequestObject()
