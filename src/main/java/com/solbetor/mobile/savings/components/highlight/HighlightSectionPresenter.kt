/*
 * Draws the savings highlight section from two LiveData values, the savings view model's banners
 * and the wallet state. Any change to either redraws the whole section, and the wallet paging
 * status picks loading, banners or error. A retry queries wallet status again once the two-second
 * WalletStatusDelaySource signals, observed on the main thread. Each new retry disposes the
 * pending one, and destroy disposes whatever is left.
 */
package com.solbetor.mobile.savings.components.highlight

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.ui.paging.PagingStatus
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.savings.SavingsViewModel
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class HighlightSectionPresenter(
    private val viewDelegate: HighlightSectionDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val walletDataHolder: WalletDataHolder,
    private val walletStatusQueryProvider: WalletStatusQueryProvider
) : LifecycleObserver {
    /**
     * Holds only the latest retry subscription, replaced on each retry.
     */
    private var retryWalletStatusDisposable: Disposable? = null

    private val savingsViewModel by lazy {
        viewModelDelegate.getViewModel(SavingsViewModel::class.java) as SavingsViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Both observers are tied to lifecycleOwner, and each redraw reads both current values
        // whichever one changed.
        savingsViewModel.banners.observe(lifecycleOwner, Observer { updateUI() })
        walletDataHolder.getWalletStateLiveData().observe(lifecycleOwner, Observer { updateUI() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        retryWalletStatusDisposable?.dispose()
    }

    fun retryWalletStatus() {
        // Disposing first leaves at most one pending query, and a rapid second retry restarts the
        // two-second delay.
        retryWalletStatusDisposable?.dispose()
        retryWalletStatusDisposable = walletStatusQueryProvider.query()
            .delaySubscription(WalletStatusDelaySource)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WalletStatusResultHandler)
    }

    private fun updateUI() {
        // Every redraw starts from reset because banners are added again in full on each emission.
        viewDelegate.reset()

        // A null wallet state or null status goes to else and shows loading, the same as RUNNING.
        when (walletDataHolder.getWalletStateLiveData().value?.status) {
            PagingStatus.RUNNING -> {
                viewDelegate.showLoading()
            }
            PagingStatus.SUCCESS -> {
                // On SUCCESS with banners still null, nothing is added and the reset view stays
                // empty.
                savingsViewModel.banners.value?.forEach {
                    viewDelegate.addBanner(it)
                }
            }
            PagingStatus.FAILED -> {
                viewDelegate.showError()
            }
            else -> {
                viewDelegate.showLoading()
            }
        }
    }
}
