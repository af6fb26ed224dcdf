package unnamed

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The pay services' queries for the signed-in member, each run once per subscription. */
class PayQueryProvider @Inject constructor(private val wallet: WalletStatusQueryProvider) {

    fun stepUp(password: String): Completable =
        Completable.fromAction { wallet.run(wallet.api().stepUp(wallet.authorization(), MobileOrchestrationApi.StepUpRequest(password))) }

    fun resetPassword(): Completable = Completable.fromAction { wallet.run(wallet.api().resetPassword(wallet.authorization())) }

    fun claimReferral(claim: PaymentApi.ReferralClaim): Single<PaymentApi.NewReferral> =
        Single.fromCallable { wallet.run(wallet.paymentApi().claimReferral(wallet.authorization(), claim))!! }

    fun unlinkProgram(type: String): Completable = Completable.fromAction { wallet.run(wallet.api().unlinkProgram(wallet.authorization(), type)) }

    /** Changes the instrument with the pay services' session token (the wallet status's). */
    fun patch(instrumentId: String, patch: PaymentApi.PatchInstrument, sessionToken: String?): Single<PaymentApi.Instrument> =
        Single.fromCallable { wallet.run(wallet.paymentApi().patchInstrument(sessionToken?.let { "Bearer $it" }, instrumentId, patch))!! }

    fun patchInstrument(instrumentId: String, patch: PaymentApi.PatchInstrument, sessionToken: String?) =
        patch(instrumentId, patch, sessionToken).toObservable()

    fun fetchTransaction(transactionId: String?): Single<Map<String, Any>> =
        Single.fromCallable { wallet.run(wallet.paymentApi().transaction(wallet.authorization(), transactionId.orEmpty()))!! }

    /** A page of the member's transactions (the transactions list). */
    fun fetchTransactions(pageToken: String?): Single<PaymentApi.Transactions> =
        Single.fromCallable { wallet.run(wallet.paymentApi().transactions(wallet.authorization(), pageToken))!! }

    /** Creates the instrument (enrolment's bank). */
    fun createInstrument(instrument: PaymentApi.NewInstrument): Single<PaymentApi.Instrument> =
        Single.fromCallable { wallet.run(wallet.paymentApi().createInstrument(wallet.authorization(), instrument))!! }

    /** The accounts behind a bank-linking provider's token. */
    fun getBankAccounts(token: PaymentApi.BankAccountToken): Single<PaymentApi.BankAccounts> =
        Single.fromCallable { wallet.run(wallet.paymentApi().bankAccounts(wallet.authorization(), token))!! }

    /** enrolment's identity (the shipping address), answered with the address's delivery check. */
    fun submitIdentity(submission: PaymentApi.IdentitySubmission): Single<PaymentApi.IdentitySubmissionResult> =
        Single.fromCallable { wallet.run(wallet.paymentApi().submitIdentity(wallet.authorization(), submission))!! }

    /** A Stripe key (its JSON) for the member's Stripe customer, for that Stripe API version (the card payment). */
    fun fetchEphemeralKey(apiVersion: String): Single<String> =
        Single.fromCallable { wallet.run(wallet.paymentApi().ephemeralKey(wallet.authorization(), apiVersion))!!.toString() }

    /** The unpaid balance paid with a card of the member's Stripe customer. */
    fun payBalance(payment: PaymentApi.CardPayment): Single<Map<String, Any>> =
        Single.fromCallable { wallet.run(wallet.paymentApi().payBalance(wallet.authorization(), payment))!! }

    /** The wallet's queries as invite friends runs them, each a request with its id. */
    fun walletQueries() = WalletQueries()

    inner class WalletQueries {
        /** The member's referral code, its share link and the referral program. */
        fun referralsWithInfo() = WalletQuery { wallet.run(wallet.paymentApi().referrals(wallet.authorization()))!! }
    }
}

/** A wallet query: run once per subscription off the main thread, answered on it; [requestId] names the request. */
class WalletQuery<T : Any>(private val call: () -> T) {
    private val requestId = java.util.UUID.randomUUID().toString()

    fun requestId() = requestId

    fun single(): io.reactivex.Single<T> = io.reactivex.Single.fromCallable(call)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
}
