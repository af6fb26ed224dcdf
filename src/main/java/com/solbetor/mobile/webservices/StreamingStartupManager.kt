package com.solbetor.mobile.webservices

import android.content.Context
import com.google.gson.JsonObject
import com.solbetor.mobile.common.webservices.BaseApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Asks the startup service for sections of the app's start data ("features", "homescreen", ...) and keeps
 * each section's answer (shared preferences `streaming_startup`, one JSON text per section).
 */
class StreamingStartupManager @Inject constructor(private val context: Context) {
    interface API {
        @GET("/startup/v1/sections")
        fun sections(@Query("sections") sections: String, @QueryMap parameters: Map<String, String>): Single<JsonObject>
    }

    private val api by lazy { BaseApi.createApi(API::class.java) }

    fun startup(sections: List<String>, parameters: Map<String, String>?): Completable =
        api.sections(sections.joinToString(","), parameters.orEmpty()).flatMapCompletable { answer ->
            Completable.fromAction {
                val editor = context.getSharedPreferences("streaming_startup", Context.MODE_PRIVATE).edit()
                answer.entrySet().forEach { (section, value) -> editor.putString(section, value.toString()) }
                editor.commit()
            }
        }
}
