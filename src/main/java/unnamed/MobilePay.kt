package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.entities.mobilepay.EncryptedIDAndReferenceKey
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.mobilepay.Pump
import com.solbetor.mobile.common.entities.mobilepay.TransactionFlowData
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi.TransactionStatus
import com.solbetor.mobile.payments.sdk.ActivatePumpException
import com.solbetor.mobile.payments.sdk.SetDriverIdException
import com.solbetor.mobile.payments.sdk.SetPumpException
import com.solbetor.mobile.payments.sdk.SetStationException
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Pay at the pump with the pay services: a flow starts with the instrument, then the station, the pump and the driver id
 * (encrypted with a data key the services hand out); activating the pump asks for a transaction and follows it until
 * the pump is done. One flow at a time; it outlives its screen until stopped.
 */
@Singleton
class MobilePay @Inject constructor(private val wallet: WalletStatusQueryProvider, private val dataManager: DataManagerDelegate) {
    private var flow: TransactionFlowData? = null
    private var step: PayStep? = null
    private var ui: MobilePayUiDelegate? = null
    private var log: MobilePayLogDelegate? = null
    private val requests = CompositeDisposable()

    /** How long to wait between asking how the pump's transaction stands. */
    var pollMillis = 1000L

    fun currentPayStep() = step

    fun setInstrumentId(instrumentId: String) {
        flow = TransactionFlowData(instrumentId, dataManager.deviceId.orEmpty())
    }

    fun attach(ui: MobilePayUiDelegate, log: MobilePayLogDelegate) {
        this.ui = ui
        this.log = log
    }

    fun setStation(station: PayStation) {
        val flow = flow ?: throw SetStationException()
        flow.station = station
        show(PayStep.PumpSelection)
    }

    /** A driver id already given in this flow is used again, unless it is to be collected anew. */
    fun setPump(pump: Pump, collectDriverId: Boolean = false) {
        val flow = flow?.takeIf { it.station != null } ?: throw SetPumpException()
        flow.selectedPump = pump
        val driverId = flow.driverId
        show(if (!collectDriverId && driverId != null && flow.hasEncryptedDriverIDToken) PayStep.PumpReady(pump, driverId) else PayStep.CollectDriverId)
    }

    fun setDriverId(driverId: String) {
        val flow = flow?.takeIf { it.selectedPump != null } ?: throw SetDriverIdException()
        flow.savedEncryptionInfo = null
        request("setDriverId", "Checking your driver ID", { wallet.paymentApi().dataKey(wallet.authorization()) }, { setDriverId(driverId) }) {
            flow.dataKey = it
            flow.driverId = driverId
            show(PayStep.PumpReady(flow.selectedPump!!, driverId))
        }
    }

    /** The driver id the fingerprint store handed back. */
    fun submitEncryptedDriverId(driverId: String) = setDriverId(driverId)

    /** The driver id was confirmed (by fingerprint): its encryption is kept for the rest of the flow. */
    fun confirmDriverId() {
        val flow = flow ?: throw SetDriverIdException()
        val encrypted = flow.getEncryptedDriverId() ?: throw SetDriverIdException()
        flow.savedEncryptionInfo = EncryptedIDAndReferenceKey(encrypted, flow.dataKey!!.reference)
    }

    fun activatePump() {
        val flow = flow ?: throw ActivatePumpException()
        val request = flow.takeIf { it.hasEncryptedDriverIDToken }?.toTransactionRequest() ?: throw ActivatePumpException()
        show(PayStep.PumpAuthorizing)
        val api = wallet.paymentApi()
        requests.add(Observable.create<PaymentApi.Transaction> { emitter ->
            var transaction = wallet.run(api.createTransaction(wallet.authorization(), request))!!
            emitter.onNext(transaction)
            while (!emitter.isDisposed && stepOf(transaction) in listOf(PayStep.PumpAuthorizing, PayStep.PumpFuelingInProgress)) {
                Thread.sleep(pollMillis)
                transaction = wallet.run(api.pumpTransaction(wallet.authorization(), transaction.id.orEmpty()))!!
                emitter.onNext(transaction)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            flow.transaction = it
            val next = stepOf(it)
            if (next != step) show(next)
        }, { failed("activatePump", it) { activatePump() } }))
    }

    /** Ends the flow on the member's cancel; the screen is told once it is over. */
    fun cancel() {
        val ui = ui
        stop()
        ui?.cancelComplete()
    }

    fun stop() {
        requests.clear()
        flow = null
        step = null
        ui = null
        log = null
    }

    private fun stepOf(transaction: PaymentApi.Transaction): PayStep = when (transaction.status) {
        TransactionStatus.CREATED, TransactionStatus.AUTHORIZING, null -> PayStep.PumpAuthorizing
        TransactionStatus.AUTHORIZED, TransactionStatus.ACTIVATING, TransactionStatus.ACTIVATED, TransactionStatus.FUELING -> PayStep.PumpFuelingInProgress
        TransactionStatus.COMPLETE, TransactionStatus.SETTLE, TransactionStatus.SETTLED -> PayStep.Complete
        TransactionStatus.DECLINED -> PayStep.Declined
        TransactionStatus.VOIDED, TransactionStatus.FAILED -> PayStep.Error(DisplayableErrorInfo("Payment failed", "The pump could not be authorized"))
    }

    private fun show(next: PayStep) {
        step = next
        ui?.displayMobilePayStep(next)
    }

    private fun <T> request(name: String, progress: String, call: () -> retrofit2.Call<T>, retry: () -> Unit, done: (T) -> Unit) {
        ui?.showMobilePayActivityIndicator(progress)
        requests.add(Observable.fromCallable { wallet.run(call())!! }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ui?.hideMobilePayActivityIndicator(); done(it) }, { failed(name, it, retry) }))
    }

    /** A refusal of the pay services (a wrong driver id, an inactive card) ends on the error step; other failures may be retried. */
    private fun failed(name: String, error: Throwable, retry: () -> Unit) {
        ui?.hideMobilePayActivityIndicator()
        val refusal = (error as? PayQueryException)?.getErrorInfo()
        val info = refusal ?: DisplayableErrorInfo("Connection problem", "The pay services could not be reached", isFatal = false)
        log?.mobilePayError(name, info)
        if (refusal == null) ui?.displayMobilePayError(info, retry) else show(PayStep.Error(info))
    }
}
