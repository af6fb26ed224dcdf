package com.solbetor.mobile.webservices.rx.webapi.instantwin

import com.solbetor.mobile.common.entities.responses.v3.WsContestEntry
import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.entities.webapi.instantwin.ClaimInstantWinPrizeRequestObject
import com.solbetor.mobile.webservices.entities.webapi.instantwin.EnterInstantWinDrawRequestObject
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider.Query
import javax.inject.Inject

/** The instant-win service's calls as queries, in the device's region. */
class InstantWinQueryProvider @Inject constructor() {
    /** Enters a contest entry into the draw. */
    fun enterContest(entry: WsContestEntry) =
        Query { InstantWinApi.api.EnterInstantWinDraw(DeviceUtils.getLocale(), EnterInstantWinDrawRequestObject(entry.token, entry.campaignId))!! }

    /** A deep link's campaign and prize token: the prize's claim details. */
    fun enterByDeepLink(entry: WsContestEntry) =
        Query { InstantWinApi.api.claimInstantWinPrizeDetails(DeviceUtils.getLocale(), entry.token, entry.campaignId)!! }

    /** Claims a won prize for the member's address. */
    fun claimInstantWinPrize(entry: WsContestEntry, addressInfo: WsMemberAddressInfo) =
        Query { InstantWinApi.api.claimInstantWinPrizes(DeviceUtils.getLocale(), ClaimInstantWinPrizeRequestObject(entry, addressInfo))!! }
}
