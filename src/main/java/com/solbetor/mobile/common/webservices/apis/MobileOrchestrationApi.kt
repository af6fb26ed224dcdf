package com.solbetor.mobile.common.webservices.apis

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The mobile-orchestration service: the member's wallet as the pay screens show it. */
interface MobileOrchestrationApi {
    @GET("wallet/status")
    fun walletStatus(@Header("Authorization") authorization: String?): Call<WalletStatus>

    @DELETE("wallet/programs/{type}")
    fun unlinkProgram(@Header("Authorization") authorization: String?, @Path("type") type: String): Call<Void>

    /** Confirms the member's password (step-up) before a sensitive change. */
    @POST("wallet/stepup")
    fun stepUp(@Header("Authorization") authorization: String?, @Body request: StepUpRequest): Call<Void>

    /** Emails the member a link to reset the password. */
    @POST("wallet/stepup/reset")
    fun resetPassword(@Header("Authorization") authorization: String?): Call<Void>

    data class StepUpRequest(val password: String)

    /** The places in the app that carry orchestration content (toasts). */
    enum class AppLocation { CAR, CAR_VEHICLES, STATION_DETAILS, PRIZE_DRAW_ENTRY_SUBMITTED }

    /** A modal the service attaches to content (a survey answer shows it when picked): its name (analytics), texts and link. */
    class Modal(val name: String? = null, val title: String? = null, val body: String? = null,
                val primaryCtaText: String? = null, val primaryCtaUrl: String? = null) : java.io.Serializable

    /** shell: a survey (the dynamic survey a deep link names) with its reasons and what shows once it is sent. */
    @GET("surveys/{id}")
    fun survey(@Header("Authorization") authorization: String?, @Path("id") surveyId: String): Call<Survey>

    @POST("surveys/{id}")
    fun sendSurvey(@Header("Authorization") authorization: String?, @Path("id") surveyId: String, @Body response: MembershipApi.SurveyResponse): Call<Void>

    class SurveyReason(val text: String, val key: String, val modal: Modal? = null)

    class Survey(val headerTitle: String?, val title: String, val body: String, val primaryCtaText: String?,
                 val secondaryCtaText: String?, val secondaryCtaUrl: String?, val reasons: List<SurveyReason>?,
                 val confirmation: SurveyConfirmation?)

    class SurveyConfirmation(val title: String, val body: String, val imageUrl: String?, val primaryCtaText: String?,
                             val primaryCtaUrl: String?, val secondaryCtaText: String?, val secondaryCtaUrl: String?)

    typealias WalletStatus = io.solbetor.webservices.model.WalletStatus
    typealias AccountStatus = io.solbetor.webservices.model.AccountStatus
    typealias Instrument = io.solbetor.webservices.model.Instrument
    typealias InstrumentType = io.solbetor.webservices.model.InstrumentType
    typealias InstrumentBankStatus = io.solbetor.webservices.model.InstrumentBankStatus
}
