/*
 * Drives the retry confirmation modal: it shows the bank and amount due from wallet status, and on
 * submit re-fetches every transaction in the disposition before moving on. It registers itself as
 * a lifecycle observer when constructed, watches wallet status from onCreate and disposes its
 * subscriptions in onDestroy. The fetch stream is kept on a view model, runs on the io scheduler
 * and reports through the view's loading, error, finish and navigation callbacks.
 */
package com.solbetor.mobile.wallet.nsf.retrytransactionsmodal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.PayNSFRetryConfirmEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.utils.CollectionUtils
import unnamed.PayQueryProvider
import unnamed.ViewModelDelegate
import unnamed.WalletUIUtils

class RetryTransactionsConfirmationModalPresenter constructor (
        private val viewDelegate: RetryTransactionsView,
        private val payQueryProvider: PayQueryProvider,
        private val analyticsDelegate: AnalyticsDelegate,
        private val walletDataHolder: WalletDataHolder,
        private val viewModelDelegate: ViewModelDelegate,
        private val lifecycleOwner: LifecycleOwner,
        private val analyticsSource: AnalyticsSource,
        private val walletUtilsDelegate: WalletUtilsDelegate) : DefaultLifecycleObserver {

    private val viewModel: RetryTransactionsViewModel by lazy {
        viewModelDelegate.getViewModel(RetryTransactionsViewModel::class.java) as RetryTransactionsViewModel
    }

    /**
     * Holds the built fetch stream so later submits reuse it.
     */
    class RetryTransactionsViewModel : ViewModel() {
        var transactions: Observable<Map<String, Any>>? = null
    }

    private val disposables = CompositeDisposable()

    /**
     * Without this registration, onCreate and onDestroy below never fire and wallet status is
     * never observed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Every status emission re-renders the text and also logs a confirm event.
        walletDataHolder.getWalletStatusLiveData().observe(lifecycleOwner, Observer {
            updateConfirmationView()
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A disposed composite also disposes anything added later, so a submit after destroy
        // leaves no fetch running.
        disposables.dispose()
    }

    fun onCloseButtonClicked() {
        viewDelegate.finish()
    }

    fun onSubmit() {
        val transactions = walletDataHolder.getWalletStatus()?.disposition?.transactions
        // Covers a null status, a null disposition, a null list and an empty list: all of them
        // just close.
        if (transactions.isNullOrEmpty()) {
            viewDelegate.finish()
            return
        }
        // The stream is built once per view model, so a repeat submit refetches the transaction
        // list read on the first submit, even if the status has changed since.
        if (viewModel.transactions == null) {
            // A failed fetch lets the remaining transactions still run, then ends the stream with
            // the error so onError handles it instead of navigating on.
            viewModel.transactions = Observable.just(transactions)
                    .flatMapIterable { it }
                    .map { it.transactionId }
                    .flatMap({ payQueryProvider.fetchTransaction(it).toObservable() }, true)
        }

        // Drops an earlier subscription so two fetches never run at once.
        disposables.clear()
        // Individual results are ignored. Only completion navigates on, and any error closes the
        // modal.
        viewModel.transactions
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe {
                    viewDelegate.showLoading()
                }
                ?.subscribeBy(
                        onError = { throwable ->
                            viewDelegate.showError(throwable.message)
                            viewDelegate.hideLoading()
                            viewDelegate.finish() },
                        onComplete = {
                            viewDelegate.hideLoading()
                            analyticsDelegate.trackEvent(CollectionUtils.createButtonEvent(
                                    analyticsSource,
                                    "Button",
                                    walletUtilsDelegate))
                            viewDelegate.navigateToNext() },
                        onNext = {})
                ?.addTo(disposables)
    }

    /**
     * Example: totalDue "12.5" becomes "$12.50". A missing or non-numeric value gives "$0.00", and
     * a missing instrument name shows "Bank". Locale.US keeps the decimal point whatever the
     * device locale.
     */
    private fun updateConfirmationView() {
        val selectedInstrument = walletUtilsDelegate.getSelectedInstrument()
        val dollarString = String.format(
                Locale.US,
                "$%.2f",
                walletDataHolder.getWalletStatus()?.disposition?.totalDue?.toFloatOrNull() ?: 0.0f)
        viewDelegate.showConfirmation(selectedInstrument?.friendlyName ?: "Bank", dollarString)
        analyticsDelegate.trackEvent(PayNSFRetryConfirmEvent(analyticsSource, null, WalletUIUtils.source))
    }
}
