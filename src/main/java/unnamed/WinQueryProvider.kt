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
}
