/*
 * Declares the membership endpoints as a Retrofit interface and the Gson-annotated models that
 * their JSON bodies map to. A caller takes the shared `api` instance from the companion and calls
 * one method, passing the Authorization value. It gets a `Single` back that yields the decoded
 * model or an error. The summary, termination flow, termination result and resume response models
 * nest the shared `PlanOfferingDetails`, `Instrument` and `UpsellOffer` types. Every model keeps
 * its values in read-only properties and overrides equals, hashCode and toString field by field,
 * in declaration order, so two decoded responses compare by content.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.interfaces.ApiModel
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.BaseApi
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.OffsetDateTime
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

@SuppressWarnings("all")
class MembershipApi : BaseApi() {

    /**
     * Retrofit turns each method into an HTTP call from its annotations. The path strings begin
     * with a slash, so Retrofit resolves them against the host of the base URL and drops any path
     * segment the base URL carries. Each method returns a `Single`, which emits one decoded body
     * or fails with one error. With Retrofit's RxJava adapter, the request runs on subscription,
     * and each new subscription sends the request again. The summary GET takes only the header and
     * decodes into `MembershipSummary`.
     */
    interface API {
        // each call names the member as the wallet's calls do (the Authorization header)

        @GET("/membership/summary")
        @Headers("Content-Type:application/json")
        fun summaryGet(@Header("Authorization") authorization: String?
        ): Single<MembershipApi.MembershipSummary>

        /**
         * Sends the optional survey answers as the JSON body and decodes the reply into
         * `TerminationResult`, whose only field is the membership end time. Kotlin fills in the
         * `null` default when a caller leaves out the body argument.
         */
        @Headers("Content-Type:application/json")
        @POST("/membership/terminate")
        fun terminatePost(@Header("Authorization") authorization: String?,
            @Body() data: MembershipApi.TerminatePostData? = null
        ): Single<MembershipApi.TerminationResult>

        /**
         * Same path as the termination POST, but GET: it reads the flow shown before terminating,
         * that is, a fallback offer and the survey questions whose keys can go back in
         * `SurveyResponse.selectedReasons`.
         */
        @GET("/membership/terminate")
        @Headers("Content-Type:application/json")
        fun terminateGet(@Header("Authorization") authorization: String?
        ): Single<MembershipApi.TerminationFlow>

        /**
         * Retrofit substitutes the offering name into the `{plan_offering_name}` segment and
         * URL-encodes it by default, so a value such as `gold plan` is sent as `gold%20plan`. The
         * POST carries no body, and the server's reply decodes into the full offering details.
         */
        @Headers("Content-Type:application/json")
        @POST("/membership/plan/{plan_offering_name}")
        fun planPlanOfferingNamePost(@Header("Authorization") authorization: String?,
            // plan_offering_name: string
            // name of the plan offering
            @Path("plan_offering_name")
            planOfferingName: String
        ): Single<MembershipApi.PlanOfferingDetails>

        /**
         * Takes no body and decodes into `ResumeResponse`, which wraps a fresh
         * `MembershipSummary`, so a caller can replace its cached summary without a second
         * `summaryGet` call.
         */
        @Headers("Content-Type:application/json")
        @POST("/membership/resume")
        fun resumePost(@Header("Authorization") authorization: String?
        ): Single<MembershipApi.ResumeResponse>
    }

    /**
     * The initializer runs once, when the companion is first used, so the base URL is read a
     * single time. A base URL that changes later does not reach this instance.
     */
    companion object {
        /**
         * Exposes `api` to Java callers as a static getter on `MembershipApi`, in addition to the
         * Kotlin `MembershipApi.api` access.
         */
        @JvmStatic
        val api: API =
            ApiClientFactory.createApi(
                BaseApi.getBaseUrl(),
                apiClass = API::class.java
            )
    }

    /**
     * Result of `summaryGet` and the payload inside `ResumeResponse`. `isPremium` is the only
     * parameter with neither a nullable type nor a default. Kotlin therefore generates no
     * no-argument constructor, and Gson builds the object without running the constructor. A
     * missing `is_premium` key then leaves the primitive at `false`, and the other missing keys
     * leave their fields null.
     */
    open class MembershipSummary(
        @SerializedName("customer_support_number") 
        val customerSupportNumber: String? = null,
        @SerializedName("roadside_number") 
        val roadsideNumber: String? = null,
        @SerializedName("roadside_member_id") 
        val roadsideMemberId: String? = null,
        @SerializedName("created_at") 
        val createdAt: OffsetDateTime? = null,
        @SerializedName("membership_start") 
        val membershipStart: OffsetDateTime? = null,
        @SerializedName("membership_end") 
        val membershipEnd: OffsetDateTime? = null,
        @SerializedName("is_premium") 
        val isPremium: Boolean,
        @SerializedName("instrument") 
        val instrument: Instrument? = null,
        @SerializedName("plan_offering") 
        val planOffering: PlanOfferingDetails? = null,
        @SerializedName("upsell") 
        val upsell: UpsellOffer? = null,
        @SerializedName("billing_details") 
        val billingDetails: MembershipSummary.BillingDetails? = null,
        @SerializedName("renewal_details") 
        val renewalDetails: MembershipSummary.RenewalDetails? = null
    ) : ApiModel {

        /**
         * Compares all twelve properties in declaration order and stops at the first difference.
         * The nested models are compared through their own equals overrides, so the comparison
         * goes all the way down.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Checking the exact runtime class, not `is`, keeps equals symmetric for these open
            // classes: an instance of a subclass never equals a base instance, even when every
            // field matches.
            if (javaClass != other?.javaClass) return false
            other as MembershipSummary
            if (customerSupportNumber != other.customerSupportNumber) return false
            if (roadsideNumber != other.roadsideNumber) return false
            if (roadsideMemberId != other.roadsideMemberId) return false
            if (createdAt != other.createdAt) return false
            if (membershipStart != other.membershipStart) return false
            if (membershipEnd != other.membershipEnd) return false
            // `isPremium` is a plain Boolean, so this compares values directly. Every other field
            // here is nullable, and two nulls count as equal.
            if (isPremium != other.isPremium) return false
            if (instrument != other.instrument) return false
            if (planOffering != other.planOffering) return false
            if (upsell != other.upsell) return false
            if (billingDetails != other.billingDetails) return false
            if (renewalDetails != other.renewalDetails) return false
            return true
        }

        /**
         * Folds each field's hash into the running total with the usual multiply-by-31 step and
         * uses 0 for a null. For example, if every field is null except `isPremium=true`, the fold
         * stays at 0 through `membershipEnd`. `true.hashCode()` is 1231, so the total becomes 1231
         * and is then multiplied by 31 five more times. Int arithmetic wraps silently on overflow,
         * which still gives a valid hash.
         */
        override fun hashCode(): Int {
            var result = customerSupportNumber?.hashCode() ?: 0
            result = 31 * result + (roadsideNumber?.hashCode() ?: 0)
            result = 31 * result + (roadsideMemberId?.hashCode() ?: 0)
            result = 31 * result + (createdAt?.hashCode() ?: 0)
            result = 31 * result + (membershipStart?.hashCode() ?: 0)
            result = 31 * result + (membershipEnd?.hashCode() ?: 0)
            // Non-null, so no null fallback is needed. The hash is 1231 for true and 1237 for
            // false, as with `java.lang.Boolean`.
            result = 31 * result + isPremium.hashCode()
            result = 31 * result + (instrument?.hashCode() ?: 0)
            result = 31 * result + (planOffering?.hashCode() ?: 0)
            result = 31 * result + (upsell?.hashCode() ?: 0)
            result = 31 * result + (billingDetails?.hashCode() ?: 0)
            result = 31 * result + (renewalDetails?.hashCode() ?: 0)
            return result
        }

        /**
         * String templates call toString on each nested model, so the output nests the full text
         * of the instrument, offerings, upsell and billing and renewal details.
         */
        override fun toString(): String {
            return "MembershipSummary(customerSupportNumber=$customerSupportNumber, roadsideNumber=$roadsideNumber, roadsideMemberId=$roadsideMemberId, createdAt=$createdAt, membershipStart=$membershipStart, membershipEnd=$membershipEnd, isPremium=$isPremium, instrument=$instrument, planOffering=$planOffering, upsell=$upsell, billingDetails=$billingDetails, renewalDetails=$renewalDetails)"
        }

        /**
         * Same two fields as `RenewalDetails`, but a separate class. The runtime-class check in
         * equals means a `BillingDetails` never equals a `RenewalDetails` that holds the same date
         * and offering.
         */
        open class BillingDetails(
            @SerializedName("date") 
            val date: OffsetDateTime? = null,
            @SerializedName("offering") 
            val offering: PlanOfferingDetails? = null
        ) : ApiModel {

            /**
             * Two details objects are equal only when the dates match and the nested offerings are
             * equal field by field through `PlanOfferingDetails.equals`.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as BillingDetails
                if (date != other.date) return false
                if (offering != other.offering) return false
                return true
            }

            /**
             * With a null date, the first term is 0, so the hash is just the offering's hash. With
             * both fields null, the hash is 0.
             */
            override fun hashCode(): Int {
                var result = date?.hashCode() ?: 0
                result = 31 * result + (offering?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "BillingDetails(date=$date, offering=$offering)"
            }
        }

        /**
         * Describes the next renewal with the same date and offering shape as billing. Its equals
         * and hashCode follow the same rules as in `BillingDetails`.
         */
        open class RenewalDetails(
            @SerializedName("date") 
            val date: OffsetDateTime? = null,
            @SerializedName("offering") 
            val offering: PlanOfferingDetails? = null
        ) : ApiModel {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as RenewalDetails
                if (date != other.date) return false
                if (offering != other.offering) return false
                return true
            }

            override fun hashCode(): Int {
                var result = date?.hashCode() ?: 0
                result = 31 * result + (offering?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "RenewalDetails(date=$date, offering=$offering)"
            }
        }
    }

    /**
     * Shared offering model: it is the return type of `planPlanOfferingNamePost` and is nested in
     * the summary, the billing and renewal details, the termination fallback offer and
     * `PlanOfferingResponse`. Prices stay in the server's string form and are not parsed, so this
     * class does no arithmetic on them. `periodType` together with `periodCount` describes the
     * length of one period.
     */
    open class PlanOfferingDetails(
        @SerializedName("offering_name") 
        val offeringName: String? = null,
        @SerializedName("period_type") 
        val periodType: PlanOfferingDetailsPeriodType? = null,
        @SerializedName("period_count") 
        val periodCount: Int? = null,
        @SerializedName("initial_price") 
        val initialPrice: String? = null,
        @SerializedName("renewal_price") 
        val renewalPrice: String? = null,
        @SerializedName("auto_renew") 
        val autoRenew: Boolean? = null,
        @SerializedName("has_roadside") 
        val hasRoadside: Boolean? = null,
        @SerializedName("fuel_discount_detail") 
        val fuelDiscountDetail: FuelDiscountDetail? = null
    ) : ApiModel {

        /**
         * Compares all eight fields. Because `periodCount`, `autoRenew` and `hasRoadside` are
         * nullable boxed values, a missing value (null) is not equal to `0` or `false`.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PlanOfferingDetails
            if (offeringName != other.offeringName) return false
            if (periodType != other.periodType) return false
            if (periodCount != other.periodCount) return false
            if (initialPrice != other.initialPrice) return false
            if (renewalPrice != other.renewalPrice) return false
            if (autoRenew != other.autoRenew) return false
            if (hasRoadside != other.hasRoadside) return false
            if (fuelDiscountDetail != other.fuelDiscountDetail) return false
            return true
        }

        /**
         * Boxed nullable fields hash to 0 when absent. A present `autoRenew=false` adds 1237, so
         * an absent flag and a false flag give different hashes.
         */
        override fun hashCode(): Int {
            var result = offeringName?.hashCode() ?: 0
            result = 31 * result + (periodType?.hashCode() ?: 0)
            result = 31 * result + (periodCount?.hashCode() ?: 0)
            result = 31 * result + (initialPrice?.hashCode() ?: 0)
            result = 31 * result + (renewalPrice?.hashCode() ?: 0)
            result = 31 * result + (autoRenew?.hashCode() ?: 0)
            result = 31 * result + (hasRoadside?.hashCode() ?: 0)
            result = 31 * result + (fuelDiscountDetail?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PlanOfferingDetails(offeringName=$offeringName, periodType=$periodType, periodCount=$periodCount, initialPrice=$initialPrice, renewalPrice=$renewalPrice, autoRenew=$autoRenew, hasRoadside=$hasRoadside, fuelDiscountDetail=$fuelDiscountDetail)"
        }
    }

    /**
     * With Gson, each constant is read from and written as the lowercase string in its annotation,
     * for example `"month"` maps to `MONTH`. A string that matches none of them decodes to null.
     */
    enum class PlanOfferingDetailsPeriodType {
        @SerializedName("day")
        DAY,
        @SerializedName("week")
        WEEK,
        @SerializedName("month")
        MONTH,
        @SerializedName("year")
        YEAR
    }

    /**
     * Promotional text and a call-to-action link carried by the summary. All four fields are
     * optional plain strings, compared and hashed in declaration order.
     */
    open class UpsellOffer(
        @SerializedName("title") 
        val title: String? = null,
        @SerializedName("body") 
        val body: String? = null,
        @SerializedName("cta_text") 
        val ctaText: String? = null,
        @SerializedName("cta_url") 
        val ctaUrl: String? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as UpsellOffer
            if (title != other.title) return false
            if (body != other.body) return false
            if (ctaText != other.ctaText) return false
            if (ctaUrl != other.ctaUrl) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (body?.hashCode() ?: 0)
            result = 31 * result + (ctaText?.hashCode() ?: 0)
            result = 31 * result + (ctaUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UpsellOffer(title=$title, body=$body, ctaText=$ctaText, ctaUrl=$ctaUrl)"
        }
    }

    /**
     * Response of `terminateGet`: an optional fallback offer and the list of survey questions. The
     * question keys are the values a caller can send back in `SurveyResponse.selectedReasons`.
     */
    open class TerminationFlow(
        @SerializedName("fallback_offer") 
        val fallbackOffer: PlanOfferingDetails? = null,
        @SerializedName("survey_questions") 
        val surveyQuestions: List<TerminationFlowSurveyQuestions>? = null
    ) : ApiModel {

        /**
         * Compares the fallback offer field by field and the question lists by the standard List
         * contract.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TerminationFlow
            if (fallbackOffer != other.fallbackOffer) return false
            // List equality depends on order and length, so the same questions in a different
            // order make two flows unequal.
            if (surveyQuestions != other.surveyQuestions) return false
            return true
        }

        override fun hashCode(): Int {
            var result = fallbackOffer?.hashCode() ?: 0
            result = 31 * result + (surveyQuestions?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TerminationFlow(fallbackOffer=$fallbackOffer, surveyQuestions=$surveyQuestions)"
        }
    }

    /**
     * One survey question: `key` is what the request side uses to refer to it, and `text` is what
     * a person reads.
     */
    open class TerminationFlowSurveyQuestions(
        @SerializedName("key") 
        val key: String? = null,
        @SerializedName("text") 
        val text: String? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TerminationFlowSurveyQuestions
            if (key != other.key) return false
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int {
            var result = key?.hashCode() ?: 0
            result = 31 * result + (text?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TerminationFlowSurveyQuestions(key=$key, text=$text)"
        }
    }

    /**
     * Request body for `terminatePost`, serialized to a JSON object with a single
     * `survey_response` field.
     */
    open class TerminatePostData(
        @SerializedName("survey_response") 
        val surveyResponse: SurveyResponse? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TerminatePostData
            if (surveyResponse != other.surveyResponse) return false
            return true
        }

        /**
         * With one field, the hash is simply that field's hash, or 0 when `surveyResponse` is
         * null.
         */
        override fun hashCode(): Int {
            return surveyResponse?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "TerminatePostData(surveyResponse=$surveyResponse)"
        }
    }

    /**
     * Holds the chosen question keys and any typed text. Order matters in `selectedReasons` for
     * equals and hashCode, because List equality follows element order.
     */
    open class SurveyResponse(
        @SerializedName("selected_reasons") 
        val selectedReasons: List<String>? = null,
        @SerializedName("free_form_text") 
        val freeFormText: String? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SurveyResponse
            if (selectedReasons != other.selectedReasons) return false
            if (freeFormText != other.freeFormText) return false
            return true
        }

        override fun hashCode(): Int {
            var result = selectedReasons?.hashCode() ?: 0
            result = 31 * result + (freeFormText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SurveyResponse(selectedReasons=$selectedReasons, freeFormText=$freeFormText)"
        }
    }

    /**
     * Reply to `terminatePost`. It carries only the end time, so a caller that wants the rest of
     * the summary has to fetch it again.
     */
    open class TerminationResult(
        @SerializedName("membership_end") 
        val membershipEnd: OffsetDateTime? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as TerminationResult
            if (membershipEnd != other.membershipEnd) return false
            return true
        }

        override fun hashCode(): Int {
            return membershipEnd?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "TerminationResult(membershipEnd=$membershipEnd)"
        }
    }

    /**
     * Payment instrument shown in the summary. `expiration` and `lastDigits` are strings, so
     * leading zeros such as in `"0042"` are kept and no date parsing happens here.
     */
    open class Instrument(
        @SerializedName("instrument_id") 
        val instrumentId: String? = null,
        @SerializedName("instrument_name") 
        val instrumentName: String? = null,
        @SerializedName("instrument_type") 
        val instrumentType: InstrumentInstrumentType? = null,
        @SerializedName("provider_name") 
        val providerName: String? = null,
        @SerializedName("friendly_name") 
        val friendlyName: String? = null,
        @SerializedName("expiration") 
        val expiration: String? = null,
        @SerializedName("last_digits") 
        val lastDigits: String? = null,
        @SerializedName("tags") 
        val tags: List<String>? = null,
        @SerializedName("bank_status") 
        val bankStatus: InstrumentBankStatus? = null,
        @SerializedName("logo_url") 
        val logoUrl: String? = null
    ) : ApiModel {

        /**
         * Compares all ten fields in declaration order. The enum fields compare by identity and
         * `tags` by List equality, so tag order counts.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Instrument
            if (instrumentId != other.instrumentId) return false
            if (instrumentName != other.instrumentName) return false
            if (instrumentType != other.instrumentType) return false
            if (providerName != other.providerName) return false
            if (friendlyName != other.friendlyName) return false
            if (expiration != other.expiration) return false
            if (lastDigits != other.lastDigits) return false
            // `["a","b"]` and `["b","a"]` are different here, because the comparison follows List
            // order, not set membership.
            if (tags != other.tags) return false
            if (bankStatus != other.bankStatus) return false
            if (logoUrl != other.logoUrl) return false
            return true
        }

        override fun hashCode(): Int {
            var result = instrumentId?.hashCode() ?: 0
            result = 31 * result + (instrumentName?.hashCode() ?: 0)
            result = 31 * result + (instrumentType?.hashCode() ?: 0)
            result = 31 * result + (providerName?.hashCode() ?: 0)
            result = 31 * result + (friendlyName?.hashCode() ?: 0)
            result = 31 * result + (expiration?.hashCode() ?: 0)
            result = 31 * result + (lastDigits?.hashCode() ?: 0)
            result = 31 * result + (tags?.hashCode() ?: 0)
            result = 31 * result + (bankStatus?.hashCode() ?: 0)
            result = 31 * result + (logoUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Instrument(instrumentId=$instrumentId, instrumentName=$instrumentName, instrumentType=$instrumentType, providerName=$providerName, friendlyName=$friendlyName, expiration=$expiration, lastDigits=$lastDigits, tags=$tags, bankStatus=$bankStatus, logoUrl=$logoUrl)"
        }
    }

    /**
     * Gson maps each snake_case string to its constant. A type string not listed here decodes to
     * null in `instrumentType`, not to an error.
     */
    enum class InstrumentInstrumentType {
        @SerializedName("network_card")
        NETWORK_CARD,
        @SerializedName("private_card")
        PRIVATE_CARD,
        @SerializedName("checking_account")
        CHECKING_ACCOUNT,
        @SerializedName("savings_account")
        SAVINGS_ACCOUNT,
        @SerializedName("line_of_credit")
        LINE_OF_CREDIT
    }

    /**
     * Has a single constant, so any other `bank_status` string decodes to null under Gson and
     * cannot be told apart from a missing key.
     */
    enum class InstrumentBankStatus {
        @SerializedName("in_use")
        IN_USE
    }

    /**
     * Result of `resumePost`. Equality and hash delegate entirely to the wrapped summary, which is
     * 0 for the hash when it is absent.
     */
    open class ResumeResponse(
        @SerializedName("membership_summary") 
        val membershipSummary: MembershipSummary? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ResumeResponse
            if (membershipSummary != other.membershipSummary) return false
            return true
        }

        override fun hashCode(): Int {
            return membershipSummary?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ResumeResponse(membershipSummary=$membershipSummary)"
        }
    }

    /**
     * Pairs an offering with `migrationDate`, which is kept as a raw string, unlike the
     * `OffsetDateTime` fields elsewhere in this API. No method in `API` returns this type.
     */
    open class PlanOfferingResponse(
        @SerializedName("migration_date") 
        val migrationDate: String? = null,
        @SerializedName("plan_offering") 
        val planOffering: PlanOfferingDetails? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PlanOfferingResponse
            if (migrationDate != other.migrationDate) return false
            if (planOffering != other.planOffering) return false
            return true
        }

        override fun hashCode(): Int {
            var result = migrationDate?.hashCode() ?: 0
            result = 31 * result + (planOffering?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PlanOfferingResponse(migrationDate=$migrationDate, planOffering=$planOffering)"
        }
    }

    /**
     * Fuel discount attached to an offering: a per-gallon amount as text, plus an optional add-on.
     * Both take part in equals and hashCode in this order.
     */
    open class FuelDiscountDetail(
        @SerializedName("per_gallon") 
        val perGallon: String? = null,
        @SerializedName("add_on") 
        val addOn: FuelDiscountDetail.AddOn? = null
    ) : ApiModel {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as FuelDiscountDetail
            if (perGallon != other.perGallon) return false
            if (addOn != other.addOn) return false
            return true
        }

        override fun hashCode(): Int {
            var result = perGallon?.hashCode() ?: 0
            result = 31 * result + (addOn?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FuelDiscountDetail(perGallon=$perGallon, addOn=$addOn)"
        }

        /**
         * Add-on terms: `qty` is a nullable count, while `amount` and `period` stay as the
         * server's strings. Nested in `FuelDiscountDetail`, so it is written as
         * `FuelDiscountDetail.AddOn` outside that class.
         */
        open class AddOn(
            @SerializedName("qty") 
            val qty: Int? = null,
            @SerializedName("amount") 
            val amount: String? = null,
            @SerializedName("period") 
            val period: String? = null
        ) : ApiModel {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as AddOn
                if (qty != other.qty) return false
                if (amount != other.amount) return false
                if (period != other.period) return false
                return true
            }

            /**
             * For example, with `qty=2` and both strings null, the hash is 2*31*31 = 1922. With
             * all fields null, it is 0, the same as any add-on whose fields are all missing.
             */
            override fun hashCode(): Int {
                var result = qty?.hashCode() ?: 0
                result = 31 * result + (amount?.hashCode() ?: 0)
                result = 31 * result + (period?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "AddOn(qty=$qty, amount=$amount, period=$period)"
            }
        }
    }
}
