/*
 * Drives the offers header from the shared SavingsViewModel, showing either an online/nearby
 * chooser with the current type selected or a static title. At ON_CREATE, offerTypes and
 * currentOfferType are merged so that either change reruns updateUI. The click handlers write
 * currentOfferType, and that change comes back through the same observer.
 */
package com.solbetor.mobile.savings.components.offersheader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import unnamed.ViewModelDelegate
import com.solbetor.mobile.savings.SavingsViewModel
import com.solbetor.mobile.savings.components.OfferType

class OffersHeaderViewPresenter(
    private val viewDelegate: OffersHeaderViewDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner) : LifecycleObserver {

    private val savingsViewModel: SavingsViewModel by lazy {
        viewModelDelegate.getViewModel(SavingsViewModel::class.java) as SavingsViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val offersObservable = MediatorLiveData<Any>().apply {
            addSource(savingsViewModel.offerTypes) { value = it }
            addSource(savingsViewModel.currentOfferType) { value = it }
        }
        offersObservable.observe(lifecycleOwner, Observer { updateUI() })
    }

    fun onOnlineOffersClicked() {
        // The value is written only on a real change, because setting LiveData to an equal value
        // still notifies every observer; the list presenter's onRetryClicked relies on that
        // effect.
        if (savingsViewModel.currentOfferType.value != OfferType.ONLINE) {
            savingsViewModel.currentOfferType.value = OfferType.ONLINE
        }
    }

    fun onNearbyOffersClicked() {
        if (savingsViewModel.currentOfferType.value != OfferType.NEARBY) {
            savingsViewModel.currentOfferType.value = OfferType.NEARBY
        }
    }

    private fun updateUI() {
        val offerTypes = savingsViewModel.offerTypes.value
        // The chooser appears only with exactly two offer types. A null list, one type, or three
        // or more types all fall back to the static title.
        if (offerTypes?.size == 2) {
            viewDelegate.showChooser()
            when (savingsViewModel.currentOfferType.value) {
                OfferType.ONLINE -> viewDelegate.setOnlineSelected()
                OfferType.NEARBY -> viewDelegate.setNearbySelected()
                // With no current type yet, the chooser is shown without a selection call.
                null -> Unit
            }
        } else {
            viewDelegate.showStaticTitle()
        }
    }
}
