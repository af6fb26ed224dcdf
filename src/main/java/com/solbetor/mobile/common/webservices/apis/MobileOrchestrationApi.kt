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
    /**
     * The result is the same `WalletStatus` type that `WalletDataHolder` keeps, so a loaded status
     * can be stored there as it is.
     */
    @GET("wallet/status")
    fun walletStatus(@Header("Authorization") authorization: String?): Call<WalletStatus>

    /**
     * Retrofit encodes the `type` value by default, so a "/" inside it is escaped and stays in one
     * path segment. A `Void` body means success can be read only from the response code.
     */
    @DELETE("wallet/programs/{type}")
    fun unlinkProgram(@Header("Authorization") authorization: String?, @Path("type") type: String): Call<Void>

    /** Confirms the member's password (step-up) before a sensitive change. */
    @POST("wallet/stepup")
    fun stepUp(@Header("Authorization") authorization: String?, @Body request: StepUpRequest): Call<Void>

    /** Emails the member a link to reset the password. */
    @POST("wallet/stepup/reset")
    fun resetPassword(@Header("Authorization") authorization: String?): Call<Void>

    /**
     * Sent as the JSON request body by whichever converter the client was built with. The password
     * travels in the body rather than in the URL.
     */
    data class StepUpRequest(val password: String)

    /** The places in the app that carry orchestration content (toasts). */
    enum class AppLocation { CAR, CAR_VEHICLES, STATION_DETAILS, PRIZE_DRAW_ENTRY_SUBMITTED }

    /** account: the kinds of card the service places (the good-luck modal shows a compact one) and what a card reports. */
    enum class PersonalizedCardType { COMPACT_CARD }

    /**
     * These are the two events a personalized card reports: being seen and its call-to-action
     * being tapped.
     */
    enum class PersonalizedCardAnalyticsInstructionEvent { VIEW, CTA_CLICK }

    /** A modal the service attaches to content (a survey answer shows it when picked): its name (analytics), texts and link. */
    class Modal(val name: String? = null, val title: String? = null, val body: String? = null,
                val primaryCtaText: String? = null, val primaryCtaUrl: String? = null) : java.io.Serializable

    /** A survey (the dynamic survey a deep link names) with its reasons and what shows once it is sent. */
    @GET("surveys/{id}")
    fun survey(@Header("Authorization") authorization: String?, @Path("id") surveyId: String): Call<Survey>

    /**
     * Uses the same path as `survey`, but as a POST. The survey id must match the one fetched, so
     * the answer is filed against that survey.
     */
    @POST("surveys/{id}")
    fun sendSurvey(@Header("Authorization") authorization: String?, @Path("id") surveyId: String, @Body response: MembershipApi.SurveyResponse): Call<Void>

    /**
     * `modal` is null for a reason that shows nothing extra when picked. `Modal` is
     * `Serializable`, so it can be passed along on its own.
     */
    class SurveyReason(val text: String, val key: String, val modal: Modal? = null)

    /**
     * Gson fills these fields by reflection, so the non-null `title` and `body` can still arrive
     * null when the JSON lacks them. A null `reasons` means the survey has no reasons to pick
     * from.
     */
    class Survey(val headerTitle: String?, val title: String, val body: String, val primaryCtaText: String?,
                 val secondaryCtaText: String?, val secondaryCtaUrl: String?, val reasons: List<SurveyReason>?,
                 val confirmation: SurveyConfirmation?)

    /**
     * This is the content shown once the survey has been sent. Each CTA pairs its text with a URL,
     * and either part may be null.
     */
    class SurveyConfirmation(val title: String, val body: String, val imageUrl: String?, val primaryCtaText: String?,
                             val primaryCtaUrl: String?, val secondaryCtaText: String?, val secondaryCtaUrl: String?)

    /**
     * These aliases are the generated model classes themselves, not copies. Code can write
     * `MobileOrchestrationApi.WalletStatus` and still need no conversion.
     */
    typealias WalletStatus = io.solbetor.webservices.model.WalletStatus
    typealias AccountStatus = io.solbetor.webservices.model.AccountStatus
    typealias Instrument = io.solbetor.webservices.model.Instrument
    typealias InstrumentType = io.solbetor.webservices.model.InstrumentType
    typealias InstrumentBankStatus = io.solbetor.webservices.model.InstrumentBankStatus
    typealias EnrollmentConfig = io.solbetor.webservices.model.EnrollmentConfig
    typealias EnrollmentStepConfig = io.solbetor.webservices.model.EnrollmentStepConfig
    typealias EnrollmentStepConfigType = io.solbetor.webservices.model.EnrollmentStepConfigType
    typealias SuccessStepConfig = io.solbetor.webservices.model.SuccessStepConfig
    typealias FeaturesFeatures = io.solbetor.webservices.model.FeaturesFeatures
    typealias Membership = io.solbetor.webservices.model.Membership
    typealias MembershipType = io.solbetor.webservices.model.MembershipType
    typealias Gasback = io.solbetor.webservices.model.Gasback
    typealias CreditBalance = io.solbetor.webservices.model.CreditBalance
    typealias AccountDisposition = io.solbetor.webservices.model.AccountDisposition
    typealias WalletBanner = io.solbetor.webservices.model.WalletBanner
    typealias WalletBannerStyle = io.solbetor.webservices.model.WalletBannerStyle
    typealias WalletBannerItem = io.solbetor.webservices.model.WalletBannerItem
    typealias WalletBannerItemType = io.solbetor.webservices.model.WalletBannerItemType
    typealias WalletBannerItemButtonStyle = io.solbetor.webservices.model.WalletBannerItemButtonStyle
    typealias CustomButtonStyle = io.solbetor.webservices.model.CustomButtonStyle
    typealias ListItemStyle = io.solbetor.webservices.model.ListItemStyle
    typealias ListItemStyleNonTextType = io.solbetor.webservices.model.ListItemStyleNonTextType
    typealias ListItemStyleTextAlignment = io.solbetor.webservices.model.ListItemStyleTextAlignment
    typealias WalletBannerItemTitleStyle = io.solbetor.webservices.model.WalletBannerItemTitleStyle
    typealias WalletBannerItemHeroStyle = io.solbetor.webservices.model.WalletBannerItemHeroStyle
    typealias WalletBannerBackgroundGradient = io.solbetor.webservices.model.WalletBannerBackgroundGradient
    typealias WalletBannerBackgroundGradientDirection = io.solbetor.webservices.model.WalletBannerBackgroundGradientDirection
    /**
     * The transaction models are grouped here so the transaction screens can read a `Transaction`
     * together with its status, fees, splits and line items.
     */
    typealias Transaction = io.solbetor.webservices.model.Transaction
    typealias TransactionStatus = io.solbetor.webservices.model.TransactionStatus
    typealias TransactionActionRequired = io.solbetor.webservices.model.TransactionActionRequired
    typealias TransactionDisposition = io.solbetor.webservices.model.TransactionDisposition
    typealias TransactionDispositionAction = io.solbetor.webservices.model.TransactionDispositionAction
    typealias Fee = io.solbetor.webservices.model.Fee
    typealias Dealer = io.solbetor.webservices.model.Dealer
    typealias PaymentBrand = io.solbetor.webservices.model.PaymentBrand
    typealias Address = io.solbetor.webservices.model.Address
    typealias LocationDetail = io.solbetor.webservices.model.LocationDetail
    typealias Split = io.solbetor.webservices.model.Split
    typealias LineItemType = io.solbetor.webservices.model.LineItemType
    typealias LineItemUnit = io.solbetor.webservices.model.LineItemUnit
    typealias LineItem = io.solbetor.webservices.model.LineItem
    typealias InterpretedAddOnData = io.solbetor.webservices.model.InterpretedAddOnData
    typealias DisplayInfoHeader = io.solbetor.webservices.model.DisplayInfoHeader
    typealias DisplayInfoLine = io.solbetor.webservices.model.DisplayInfoLine
    typealias InterpretedTransactionData = io.solbetor.webservices.model.InterpretedTransactionData
    typealias MissingInstrumentReason = io.solbetor.webservices.model.MissingInstrumentReason
    typealias HomeScreenAdView = io.solbetor.webservices.model.HomeScreenAdView

    /** How the transaction screens show a transaction: header, sections of lines, warning, footer. */
    data class DisplayInfo(
        val status: String? = null,
        val iconUrl: String? = null,
        val statusType: DisplayInfoStatusType? = null,
        val warning: Warning? = null,
        val header: io.solbetor.webservices.model.DisplayInfoHeader? = null,
        val sections: List<List<io.solbetor.webservices.model.DisplayInfoLine>>? = null,
        val footer: String? = null,
        val clo: Clo? = null
    ) {
        /**
         * Both fields may be null. Each string in `lines` is one line of the warning, shown in
         * list order.
         */
        data class Warning(val title: String? = null, val lines: List<String>? = null)

        /** A card-linked offer's part: the offer and the GasBack it earned on the linked card. */
        data class Clo(
            val offerType: String? = null,
            val offerValue: String? = null,
            val gasbackEarned: String? = null,
            val linkedCardText: String? = null
        )
    }
}
