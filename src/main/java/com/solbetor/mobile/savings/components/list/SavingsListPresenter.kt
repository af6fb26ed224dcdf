/*
 * Turns the shared SavingsViewModel's paging state and offer list into one of four
 * SavingsListDelegate states. The constructor registers the presenter as a lifecycle observer. At
 * ON_CREATE, offersState and offers are merged so that a change to either reruns updateUI, which
 * reads both current values rather than the emitted one.
 */
package com.solbetor.mobile.savings.components.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.ui.paging.PagingStatus
import unnamed.ViewModelDelegate
import com.solbetor.mobile.savings.SavingsViewModel

class SavingsListPresenter(
    private val viewDelegate: SavingsListDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner) : LifecycleObserver {

    /**
     * This is resolved on first access, inside onCreate. The cast throws ClassCastException if the
     * delegate returns another type.
     */
    private val savingsViewModel: SavingsViewModel by lazy {
        viewModelDelegate.getViewModel(SavingsViewModel::class.java) as SavingsViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The Any element type lets sources of different types feed one observer. The emitted
        // value is ignored.
        val offersObservable = MediatorLiveData<Any>().apply {
            addSource(savingsViewModel.offersState) { value = it }
            addSource(savingsViewModel.offers) { value = it }
        }
        offersObservable.observe(lifecycleOwner, Observer { updateUI() })
    }

    fun onRetryClicked() {
        // Set the current offer type again so its observers run once more.
        val offerType = savingsViewModel.currentOfferType.value
        savingsViewModel.currentOfferType.value = offerType
    }

    private fun updateUI() {
        when (savingsViewModel.offersState.value?.status) {
            PagingStatus.RUNNING -> viewDelegate.showLoadingState()
            PagingStatus.FAILED -> viewDelegate.showErrorState()
            PagingStatus.SUCCESS ->
                if ((savingsViewModel.offers.value?: listOf()).isEmpty()) {
                    viewDelegate.showEmptyState()
                } else {
                    viewDelegate.showOffersList(savingsViewModel.offers.value?: listOf())
                }
            // While no status has been published, the view keeps its current state.
            null -> Unit
        }
    }
}
