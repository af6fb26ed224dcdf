package com.solbetor.mobile.station.ui.details.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.entities.responses.v2.WsOffer
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.models.MapState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/** What the deal card, the receipt card and the get-upside section show. */
data class GetUpsideViewState(
    val isDealAvailable: Boolean = false,
    val isActivateDealVisible: Boolean = false,
    val isLoading: Boolean = false,
    val offerText: String? = null,
    val isDealActivated: Boolean = false,
    val isUploadReceiptVisible: Boolean = false,
    val isUploadEnabled: Boolean = false,
    val isUploading: Boolean = false,
    val isCountdownVisible: Boolean = false,
    val uploadReceiptType: UploadReceiptType? = null
)

/** The receipt card's stage once a deal is activated. */
sealed class UploadReceiptType {
    data class Ready(val message: String) : UploadReceiptType()
    data class InReview(val title: String, val message: String) : UploadReceiptType()
    data class Approved(val message: String) : UploadReceiptType()
    data class Rejected(val title: String, val message: String) : UploadReceiptType()
}

/** One-off things the screen does for the view model. */
sealed class GetUpsideEvent {
    object LaunchPaymentSetup : GetUpsideEvent()
    object ShowRetryDialog : GetUpsideEvent()
    object PromptRateUs : GetUpsideEvent()
    object StationUpdated : GetUpsideEvent()
    object HideCoachMark : GetUpsideEvent()
    object OpenWallet : GetUpsideEvent()
    object OpenHowItWorks : GetUpsideEvent()
    object CaptureReceipt : GetUpsideEvent()
    data class ShowPremiumUpSell(
        val body: String, val title: String, val primaryCta: String, val secondaryCta: String,
        val primaryUrl: String, val heroImageType: HeroImageType
    ) : GetUpsideEvent()
    data class ShowError(val message: String?) : GetUpsideEvent()
    /** [endTime]: when the receipt upload closes, in epoch milliseconds. */
    data class StartCountdown(val endTime: Long) : GetUpsideEvent()
    data class ShowDealUpgrade(val discountDifference: String) : GetUpsideEvent()
}

/** The station's upside (cash-back) offers and deal state on the details screen. */
class GetUpsideViewModel(application: Application) : AndroidViewModel(application) {
    val offerList = MutableLiveData<List<WsOffer>>()

    val offers: LiveData<List<WsOffer>> get() = offerList

    /** Whether the get-upside section is offered: a member with a primary account enrolled in pay. */
    val showGetUpside = MutableLiveData<Boolean>()

    private val state = MutableLiveData(GetUpsideViewState())
    val viewState: LiveData<GetUpsideViewState> get() = state

    private val eventData = MutableLiveData<GetUpsideEvent?>()
    /** Each event reaches the observers active when it is sent, once. */
    val events: LiveData<GetUpsideEvent?> get() = eventData

    /** Set when the screen must reload on its next resume. */
    private var refreshOnResume = false
    private var venueId = 0
    private var mapState: MapState? = null
    private var station: WsStation? = null
    private var claim: LoyaltyApi.ClaimedFuelDiscountOffer? = null
    private var dealDismissed = false
    private var receiptDismissed = false
    private val disposables = CompositeDisposable()

    fun setShowGetUpside(show: Boolean) {
        showGetUpside.value = show
    }

    fun setShouldRefresh(shouldRefresh: Boolean) {
        refreshOnResume = shouldRefresh
    }

    fun shouldRefresh() = refreshOnResume

    /** The offer the section shows: the station's first. */
    fun getSelectedOffer(): WsOffer? = offerList.value?.firstOrNull() ?: station?.offerList?.firstOrNull()

    fun setVenueId(venueId: Int) {
        this.venueId = venueId
    }

    fun setMapState(mapState: MapState) {
        this.mapState = mapState
        render()
    }

    /** A station other than the one a deal was activated at drops that deal. */
    fun setStation(station: WsStation) {
        if (claim != null && this.station?.id != station.id) claim = null
        this.station = station
        render()
    }

    /** Members without pay set up are sent to set it up; others claim the offer at this station. */
    fun onActivateDealClicked() {
        val offer = getSelectedOffer() ?: return
        if (showGetUpside.value != true) return send(GetUpsideEvent.LaunchPaymentSetup)
        update { copy(isLoading = true) }
        disposables.add(
            LoyaltyApi.api.fuelDiscountsOfferIdClaimGet(offer.offerId, venueId.toDouble())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ claimed ->
                    claim = claimed
                    // the receipt verification and its upload read the claim from the data manager
                    com.solbetor.mobile.common.di.ServiceLocator.component().dataManagerDelegate()
                        .setClaimedFuelDiscountOffer(com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId(venueId, claimed))
                    receiptDismissed = false
                    val expiry = claimed.uploadReceiptExpiry?.toInstant()?.toEpochMilli()
                    update {
                        copy(isLoading = false, isUploadEnabled = true, isCountdownVisible = expiry != null,
                            uploadReceiptType = UploadReceiptType.Ready(text(StringRes.receipt_title_ready)))
                    }
                    render()
                    expiry?.let { send(GetUpsideEvent.StartCountdown(it)) }
                    upgradeDifference(offer)?.let { send(GetUpsideEvent.ShowDealUpgrade(it)) }
                    send(GetUpsideEvent.PromptRateUs)
                }, {
                    update { copy(isLoading = false) }
                    send(GetUpsideEvent.ShowRetryDialog)
                })
        )
    }

    fun retryActivation() = onActivateDealClicked()

    fun onGetUpsideSectionClicked() = if (claim == null) onActivateDealClicked() else send(GetUpsideEvent.OpenWallet)

    fun onActivateDealDismissed() {
        dealDismissed = true
        render()
    }

    fun onUploadReceiptClicked() {
        if (state.value?.isUploadEnabled == true) send(GetUpsideEvent.CaptureReceipt)
    }

    fun onUploadReceiptHelpClicked() = send(GetUpsideEvent.OpenHowItWorks)

    fun onUploadReceiptDismissed() {
        receiptDismissed = true
        render()
    }

    /** The upload window has closed. */
    fun onCountdownFinished() = update { copy(isCountdownVisible = false, isUploadEnabled = false) }

    /** The receipt was sent: it waits for review, and no second one goes up. */
    fun onReceiptVerified() = update {
        copy(isUploading = false, isUploadEnabled = false,
            uploadReceiptType = UploadReceiptType.InReview(text(StringRes.receipt_title_pending), text(StringRes.receipt_description_in_review)))
    }

    /** Paying in the app earns the bigger discount: the wallet sets it up. */
    fun onDealUpgradeAccepted() = send(GetUpsideEvent.OpenWallet)

    /** How much more the offer gives when paid in the app, or null when it gives no more. */
    private fun upgradeDifference(offer: WsOffer): String? {
        val discount = offer.discountList?.firstOrNull() ?: return null
        val base = discount.baseDiscount.toDoubleOrNull() ?: return null
        val pay = discount.pwgbDiscount?.toDoubleOrNull() ?: return null
        return if (pay > base) String.format(java.util.Locale.US, "%.2f", pay - base) else null
    }

    private fun render() {
        val offer = getSelectedOffer()
        val activated = claim != null
        update {
            copy(
                isDealAvailable = offer != null,
                isActivateDealVisible = offer != null && !activated && !dealDismissed && mapState != MapState.EXPANDED,
                offerText = offer?.discountList?.firstOrNull()?.highlight,
                isDealActivated = activated,
                isUploadReceiptVisible = activated && !receiptDismissed
            )
        }
    }

    private fun update(change: GetUpsideViewState.() -> GetUpsideViewState) {
        state.value = (state.value ?: GetUpsideViewState()).change()
    }

    private fun send(event: GetUpsideEvent) {
        eventData.value = event
        eventData.value = null
    }

    private fun text(resId: Int) = getApplication<Application>().getString(resId)

    override fun onCleared() = disposables.dispose()
}
