package com.solbetor.mobile.common.webservices.apis

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST

/** The pay services: referrals, instruments and the member's payment account. */
interface PaymentApi {
    @POST("referrals/claim")
    fun claimReferral(@Header("Authorization") authorization: String?, @Body claim: ReferralClaim): Call<NewReferral>

    /** The member's own referral code and its share link (the debug tools show the code). */
    @retrofit2.http.GET("referrals")
    fun referrals(@Header("Authorization") authorization: String?): Call<io.solbetor.webservices.model.ReferralsWithInfo>

    /** Changes an instrument: confirms a bank's micro-deposits, activates a card (its driver id and last digits). */
    @PATCH("instruments/{id}")
    fun patchInstrument(@Header("Authorization") authorization: String?, @Path("id") id: String, @Body patch: PatchInstrument): Call<Instrument>

    /** A transaction of the member's, as the service sends it (asking for an unpaid one has it billed again). */
    @retrofit2.http.GET("transactions/{id}")
    fun transaction(@Header("Authorization") authorization: String?, @Path("id") id: String): Call<Map<String, Any>>

    /** A page of the member's transactions, newest first (the page token the previous page gave; none: the first). */
    @retrofit2.http.GET("transactions")
    fun transactions(@Header("Authorization") authorization: String?, @retrofit2.http.Query("page_token") pageToken: String?): Call<Transactions>

    /** A key to encrypt the driver id with (pay at the pump), and the reference the services know it by. */
    @POST("datakeys")
    fun dataKey(@Header("Authorization") authorization: String?): Call<DataKey>

    /** Pay at the pump: asks for the pump to be authorized for the instrument; the answer is the new transaction. */
    @POST("transactions")
    fun createTransaction(@Header("Authorization") authorization: String?, @Body request: TransactionRequest): Call<Transaction>

    /** A pay-at-the-pump transaction as it stands (authorizing, fuelling, complete, declined). */
    @retrofit2.http.GET("transactions/{id}")
    fun pumpTransaction(@Header("Authorization") authorization: String?, @Path("id") id: String): Call<Transaction>

    /** A new instrument (enrolment's bank page: a checking account by its numbers, enrolling in the program). */
    @POST("instruments")
    fun createInstrument(@Header("Authorization") authorization: String?, @Body instrument: NewInstrument): Call<Instrument>

    /** The accounts a bank-linking provider's token gives (instant verification). */
    @POST("bank-accounts")
    fun bankAccounts(@Header("Authorization") authorization: String?, @Body token: BankAccountToken): Call<BankAccounts>

    /** enrolment's identity (the shipping address): the address is checked for delivery. */
    @POST("identity")
    fun submitIdentity(@Header("Authorization") authorization: String?, @Body submission: IdentitySubmission): Call<IdentitySubmissionResult>

    /** A Stripe ephemeral key (Stripe's JSON) for the member's Stripe customer. */
    @POST("stripe/ephemeral-keys")
    fun ephemeralKey(@Header("Authorization") authorization: String?, @retrofit2.http.Query("api_version") apiVersion: String): Call<com.google.gson.JsonObject>

    /** The unpaid balance paid with a card (a source of the member's Stripe customer). */
    @POST("balance/card-payments")
    fun payBalance(@Header("Authorization") authorization: String?, @Body payment: CardPayment): Call<Map<String, Any>>

    /** A card payment: the Stripe source charged and the amount, in cents. */
    data class CardPayment(val source: String?, val amountCents: Long)

    data class DataKey(val key: String, val reference: String)

    /** A page of transactions and the token of the next page (none: the last page). */
    data class Transactions(val transactions: List<Transaction>? = null, val nextPageToken: String? = null)

    /** What the member gives of their identity: the shipping address. */
    data class IdentitySubmission(val address: Address? = null)

    /** The identity's check: how deliverable the address is. */
    data class IdentitySubmissionResult(val addressResult: AddressCheckResult? = null)

    /**
     * An address's delivery check: DELIVERABLE (with the address as the post writes it), UNDELIVERABLE,
     * SECONDARY_MISSING or SECONDARY_INVALID (the apartment or suite), and the token naming the check.
     */
    data class AddressCheckResult(val deliverability: String? = null, val address: Address? = null, val originalAddressDeliverabilityToken: String? = null)

    /** An instrument to create: a bank account by its numbers, or as a linking provider verified it. */
    data class NewInstrument(
        val type: InstrumentType,
        val accountNumber: String? = null,
        val routingNumber: String? = null,
        val verifiedNumbers: String? = null,
        val enrollment: ProgramEnrollment? = null
    )

    /** A bank-linking provider's token for the account the member chose there. */
    data class BankAccountToken(val token: String, val accountId: String?, val provider: BankAccountTokenProvider)

    enum class BankAccountTokenProvider { PLAID }

    /** The accounts behind a provider's token: their kind ("checking", "savings") and verified numbers. */
    data class BankAccounts(val accounts: List<BankAccount>? = null) {
        data class BankAccount(val type: String? = null, val verifiedNumbers: String? = null)
    }

    data class TransactionRequest(
        val locationID: String,
        val pump: String?,
        val instrumentID: String,
        val encryptedToken: EncryptedToken?
    ) {
        /** The driver id encrypted with a data key (its reference), from this device. */
        data class EncryptedToken(val reference: String, val deviceId: String, val pin: String?, val encryptedDriverId: String)
    }

    data class PatchInstrument(
        val driverId: String? = null,
        val lastDigits: String? = null,
        val active: Boolean? = null,
        val microdeposits: Microdeposits? = null
    ) {
        /** The two small deposits' amounts, in dollars ("0.12"). */
        data class Microdeposits(val amount1: String, val amount2: String)
    }

    /** A referral code the member was given; claimFreeFill asks for the free fill-up it brings. */
    data class ReferralClaim(val referralCode: String, val claimFreeFill: Boolean = false)

    /** The referral a claimed code made: the code and who referred the member. */
    data class NewReferral(val code: String, val referrerName: String)

    /** The pay program a member enrols in (as the pay-unenrolled feature names it). */
    data class ProgramEnrollment(val program: String)

    // The pay services and the wallet (mobile-orchestration) describe instruments and transactions alike: one model.
    typealias Instrument = io.solbetor.webservices.model.Instrument
    typealias InstrumentType = io.solbetor.webservices.model.InstrumentType
    typealias InstrumentBankStatus = io.solbetor.webservices.model.InstrumentBankStatus
    typealias MissingInstrumentReason = io.solbetor.webservices.model.MissingInstrumentReason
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

    /** How the pay services describe a transaction: header, sections of lines, warning, footer. */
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
        data class Warning(val title: String? = null, val lines: List<String>? = null)

        /** A card-linked offer's part: the offer and the GasBack it earned on the linked card. */
        data class Clo(
            val offerType: String? = null,
            val offerValue: String? = null,
            val gasbackEarned: String? = null,
            val linkedCardText: String? = null
        )
    }

    data class InterpretedTransactionData(
        val addOn: InterpretedAddOnData? = null,
        val purchaseDate: String? = null,
        val splitTotal: String? = null,
        val billAmount: String? = null,
        val displayLocationName: String? = null,
        val programType: String? = null,
        val displayInfo: DisplayInfo? = null
    )

    /** A transaction as the pay services answer it (the wallet's, under the pay services' names). */
    data class Transaction(
        val id: String? = null,
        val created: String? = null,
        val accountId: String? = null,
        val instrumentId: String? = null,
        val instrument: Instrument? = null,
        val status: TransactionStatus? = null,
        val actionRequired: TransactionActionRequired? = null,
        val amount: String? = null,
        val locationId: String? = null,
        val location: LocationDetail? = null,
        val purchasePointId: String? = null,
        val transactionResponse: String? = null,
        val splits: List<Split>? = null,
        val lineItems: List<LineItem>? = null,
        val interpretedData: InterpretedTransactionData? = null,
        val disposition: TransactionDisposition? = null,
        val odometer: String? = null,
        val tags: List<String>? = null
    )
}
