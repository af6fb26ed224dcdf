package com.solbetor.mobile.savings.tags.collection

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.LayoutIds
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.RxSchedulers
import unnamed.SchedulerProvider

/**
 * An offer collection: the GasBack offers the loyalty service tags with the collection's tag, under the tag's display
 * name; none (or an error) shows the no-offers view; a tapped offer opens its details.
 */
class OfferCollectionViewModel(displayTag: LoyaltyApi.GasbackDisplayTag?) : ViewModel() {
    private val mutableState = MutableLiveData(OfferCollectionState(title = displayTag?.displayValue))
    val state: LiveData<OfferCollectionState> = mutableState
    val events = EventLiveData<OfferCollectionEvent>()
    private val request: Disposable = LoyaltyApi.api.gasbackOffersGet(tags = listOfNotNull(displayTag?.tag))
        .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
        .subscribe({ page -> show(page.offers) }, { show(emptyList()) })

    private fun show(offers: List<LoyaltyApi.GasbackOffer>) {
        mutableState.value = mutableState.value?.copy(offers = offers, showNoOffers = offers.isEmpty())
    }

    fun onOfferClicked(offer: LoyaltyApi.GasbackOffer) {
        events.value = OpenOfferEvent(offer)
    }

    /** An offer shown in the list (nothing in the tree counts offer impressions). */
    fun onOfferRendered(offer: LoyaltyApi.GasbackOffer) = Unit

    fun getOfferLayoutId() = LayoutIds.offerItem

    override fun onCleared() = request.dispose()

    companion object {
        /** The collection of the tag an offer collection's intent carries. */
        fun of(intent: Intent) = OfferCollectionViewModel(intent.getStringExtra("arg_display_tag")
            ?.let { GsonInstances.gson.fromJson(it, LoyaltyApi.GasbackDisplayTag::class.java) })
    }
}

data class OfferCollectionState(
    val title: String? = null,
    val offers: List<LoyaltyApi.GasbackOffer>? = null,
    val showNoOffers: Boolean? = null
)

sealed class OfferCollectionEvent

class OpenOfferEvent(val offer: LoyaltyApi.GasbackOffer) : OfferCollectionEvent()
