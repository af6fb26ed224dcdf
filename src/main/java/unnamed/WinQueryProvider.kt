package unnamed

import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.webservices.ResponseCallbackAdapter
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.Request

/** account: the win services the challenge screens call (written from ChallengesDetailsPresenter). */
class WinQueryProvider(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * A challenge button's click web service: the url is asked (GET) when subscribed; its answer's common parts (app
     * messages, response message) go to [callbackAdapter]; a failed call fails.
     */
    fun buildClickQuery(url: String, callbackAdapter: ResponseCallbackAdapter): Single<ResponseMessage<Any>> = Single.fromCallable {
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("click service answered ${response.code}")
            val message: ResponseMessage<Any> = GsonInstances.gson.fromJson(response.body!!.string(),
                com.google.gson.reflect.TypeToken.getParameterized(ResponseMessage::class.java, Any::class.java).type)
            callbackAdapter.onResponse(message)
            message
        }
    }

    /** the achievement groups of the member [memberId] (the signed-in member's when null), asked when subscribed. */
    fun achievements(memberId: String?): io.reactivex.rxjava3.core.Observable<ResponseMessage<com.solbetor.mobile.webservices.simplewebservices.queries.v3.AchievementsQuery.ResponsePayload>> =
        io.reactivex.rxjava3.core.Observable.fromCallable {
            (if (memberId == null) com.solbetor.mobile.webservices.simplewebservices.queries.v3.AchievementsQuery()
            else com.solbetor.mobile.webservices.simplewebservices.queries.v3.AchievementsQuery(memberId)).responseObject
                ?: throw java.io.IOException("no answer from the achievements service")
        }

    /**
     * the challenge groups of the challenges service (the challenges list's), asked when subscribed; the service
     * takes no location or sponsorship filter, so the list shows what it answers.
     */
    fun getNearbyChallenges(location: android.location.Location?, sponsoredType: com.solbetor.mobile.win.repository.SponsoredType,
        includeSponsored: Boolean): Single<ResponseMessage<com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery.ResponsePayload>> =
        Single.fromCallable {
            com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery().responseObject
                ?: throw java.io.IOException("no answer from the challenges service")
        }
}
