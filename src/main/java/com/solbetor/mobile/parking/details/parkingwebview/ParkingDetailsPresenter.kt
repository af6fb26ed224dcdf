/*
 * Drives the booking flow behind ParkingDetailsView. When the lifecycle is created, it loads the
 * booking URL, or cancels if the URL is null. Each page message is parsed with Gson as both a
 * ParkingQuote and a ParkingBridgeMessage. A quote with an id leads to payment options, after
 * sign-in if the user is not logged in. A "request_plate" op opens the plate dialog, and anything
 * else or malformed JSON cancels. During sign-in, one disposable watches the member id, and a new
 * message, a new observation or destroy disposes it.
 */
package com.solbetor.mobile.parking.details.parkingwebview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.map
import com.solbetor.mobile.analytics.events.ParkingPaymentOptionsEvent
import com.solbetor.mobile.analytics.events.ParkingQuoteBookClickedEvent
import com.solbetor.mobile.analytics.events.ParkingQuotePlateEnteredEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.utils.LiveDataRxAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import androidx.arch.core.util.Function
import unnamed.ParkingBridgeMessage
import unnamed.ParkingDetailsViewModel
import unnamed.ParkingQuote
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class ParkingDetailsPresenter(
    private val viewDelegate: ParkingDetailsView,
    private val gson: Gson,
    private val dataManagerDelegate: DataManagerDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val liveDataManager: LiveDataManager,
    private val lifecycleOwner: LifecycleOwner,
    private val bookingUrl: String?
) : DefaultLifecycleObserver {
    /**
     * Fetched from viewModelDelegate on first use. It keeps quote, bridgeMessage and licenseNumber
     * between separate page messages and callbacks.
     */
    private val viewModel: ParkingDetailsViewModel by lazy {
        viewModelDelegate.getViewModel(ParkingDetailsViewModel::class.java) as ParkingDetailsViewModel
    }
    private var disposable: Disposable? = null

    init {
        // addObserver replays callbacks up to the owner's current state, so onCreate still runs if
        // the owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Turns a null member id into "" so that memberIdChanged treats a signed-out state as blank
     * and ignores it.
     */
    class NullToEmptyMapper : Function<String?, String> {
        override fun apply(t: String?): String {
            return t ?: ""
        }
    }

    private fun memberIdChanged(memberId: String) {
        // A blank id leaves the subscription running. A non-blank id disposes it first, so payment
        // options open at most once per observation. If there is no stored quote, nothing opens.
        if (memberId.isNotBlank()) {
            disposable?.dispose()
            viewModel.quote?.let {
                analyticsDelegate.trackEvent(ParkingPaymentOptionsEvent(analyticsSource, "App"))
                viewDelegate.openPaymentOptions(it.quoteId, it.finalPrice, it.addOnIds, viewModel.licenseNumber)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        bookingUrl?.let {
            viewDelegate.loadBookingPage(it)
        } ?: run {
            viewDelegate.cancelBooking()
        }
    }

    fun submitPlate(licenseNumber: String) {
        analyticsDelegate.trackEvent(ParkingQuotePlateEnteredEvent(analyticsSource, "Dialog"))
        // The plate is kept in the view model because the later openPaymentOptions calls read
        // viewModel.licenseNumber.
        viewModel.licenseNumber = licenseNumber
        dataManagerDelegate.saveLicensePlate(licenseNumber)
        viewDelegate.providePlate(licenseNumber)
    }

    fun observeMemberId() {
        // Disposing first keeps a single active member-id subscription.
        disposable?.dispose()
        disposable =
            LiveDataRxAdapter
                .toObservable(
                    liveDataManager.getMemberId().map(NullToEmptyMapper()::apply),
                    lifecycleOwner
                )
                .observeOn(SchedulerProvider.mainThread())
                .subscribe { memberIdChanged(it) }
    }

    fun handleBridgeMessage(messageData: String) {
        // Bridge calls arrive on a WebView thread, so the work is posted to the main thread before
        // touching the view model or the view.
        SchedulerProvider.mainThread().scheduleDirect {
            // Any new message ends a pending wait for sign-in.
            disposable?.dispose()
            try {
                // The same JSON is parsed into both types, and fields missing from a type stay
                // null. For example, {"op":"request_plate"} gives a quote with a null quoteId and
                // a bridge message whose op is set.
                viewModel.quote = gson.fromJson(messageData, ParkingQuote::class.java)
                viewModel.bridgeMessage = gson.fromJson(messageData, ParkingBridgeMessage::class.java)

                // A quote id takes priority over any op in the same message.
                if (viewModel.quote?.quoteId != null) {
                    if (!dataManagerDelegate.isLoggedIn()) {
                        viewDelegate.requestSignIn()
                    } else {
                        viewModel.quote?.let {
                            analyticsDelegate.trackEvent(ParkingQuoteBookClickedEvent(analyticsSource, "Button"))
                            analyticsDelegate.trackEvent(ParkingPaymentOptionsEvent(analyticsSource, "Button"))
                            viewDelegate.openPaymentOptions(it.quoteId, it.finalPrice, it.addOnIds, viewModel.licenseNumber)
                        } ?: run {
                            viewDelegate.cancelBooking()
                        }
                    }
                } else if (viewModel.bridgeMessage?.op != null) {
                    viewModel.bridgeMessage?.let {
                        // Ops other than "request_plate" are ignored without cancelling.
                        when (it.op) {
                            "request_plate" -> {
                                // A plate sent by the page is preferred over the saved plate from
                                // dataManagerDelegate.
                                viewDelegate.showPlateDialog(it.plate ?: dataManagerDelegate.getLicensePlate())
                            }
                        }
                    }
                } else {
                    viewDelegate.cancelBooking()
                }
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is caught here, and it ends the booking.
                viewDelegate.cancelBooking()
            }
        }
    }
}
