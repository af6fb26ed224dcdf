package unnamed

import com.solbetor.mobile.common.webservices.BaseApi
import com.solbetor.mobile.common.webservices.apis.AdApi

/** Sends the app's own ads' events to the first-party ad service. */
class FirstPartyAdServiceProvider(private val api: AdApi.API = BaseApi.createApi(AdApi.API::class.java)) {
    fun sendAdEvent(event: AdApi.AdEvent) = api.adEventsPost(event)
}
