/*
 * Sends the two micro-deposit amounts the user typed as a patch to the current bank instrument,
 * and reports progress, errors and success to the view. submitMicroDeposits checks both fields,
 * stores the patch Single in the view model and then subscribes to it through
 * subscribeToInstrument. Because the request is kept in the view model, onCreate can subscribe
 * again to a request that has not finished yet. onDestroy only disposes the subscription, and the
 * stored request is cleared once the request succeeds or fails.
 */
package com.solbetor.mobile.wallet.microdeposits

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.PayWalletMicroDepositCompleteEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.PaymentApi.Instrument
import com.solbetor.mobile.common.webservices.apis.PaymentApi.PatchInstrument
import com.solbetor.mobile.common.webservices.apis.PaymentApi.PatchInstrument.Microdeposits
import com.solbetor.mobile.common.webservices.apis.toPayType

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.IoScheduler
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Registers itself as a lifecycle observer of the given owner, so it must be built before that
 * owner reaches the created state if onCreate is to resubscribe.
 */
class ConfirmMicroDepositPresenter(
    private val viewDelegate: ConfirmMicroDepositView,
    private val payQueryProvider: PayQueryProvider,
    private val walletDataHolder: WalletDataHolder,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Lazy, so the view model is first fetched on the first call to onCreate or
     * submitMicroDeposits; the cast fails if the delegate returns a different type.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(ConfirmMicroDepositsViewModel::class.java) as ConfirmMicroDepositsViewModel
    }

    /**
     * Holds at most one live subscription, which is replaced on each subscribe and disposed on
     * destroy.
     */
    private var disposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Only dollar signs are removed, so "$0.12" is sent as "0.12"; any other characters are passed
     * through unchanged.
     */
    private fun patchInstrument(
        microDeposit1: String,
        microDeposit2: String,
        firstBankInstrument: Instrument
    ): Single<Instrument> =
        payQueryProvider.patch(
            firstBankInstrument.instrumentId,
            PatchInstrument(
                microdeposits = Microdeposits(
                    microDeposit1.replace("$", ""),
                    microDeposit2.replace("$", "")
                )
            ),
            walletDataHolder.sessionToken()
        )

    private fun subscribeToInstrument() {
        // Disposing the previous subscription first stops two subscriptions from driving the
        // progress and result views at once.
        disposable?.dispose()
        // If no request is stored, the safe-call chain gives null, so nothing is shown and
        // disposable is cleared.
        disposable = viewModel.instrumentRequest()
            ?.subscribeOn(IoScheduler.io())
            ?.observeOn(SchedulerProvider.main())
            ?.doOnSubscribe {
                viewDelegate.showProgress()
            }
            ?.doAfterTerminate {
                viewDelegate.hideProgress()
                // This runs after success and after error, but not on disposal. Clearing the request
                // here stops onCreate from resubscribing to a request that has already ended.
                viewModel.setInstrumentRequest(null)
            }
            ?.subscribeBy(
                { throwable ->
                    if (throwable is PayQueryException) {
                        // PayQueryException carries error details for the view; any other
                        // throwable falls through to showError(null).
                        viewDelegate.showError(throwable.getErrorInfo())
                    } else {
                        viewDelegate.showError(null)
                    }
                },
                {
                    // Tracked only on success, tagged with the current wallet id.
                    analyticsDelegate.track(
                        PayWalletMicroDepositCompleteEvent(
                            analyticsSource,
                            null,
                            walletUtilsDelegate.walletId()
                        )
                    )
                    viewDelegate.showSuccess()
                }
            )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Resubscribes only when a request is still stored, meaning it has not yet succeeded or
        // failed.
        if (viewModel.instrumentRequest() != null) {
            subscribeToInstrument()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposal skips doAfterTerminate, so an unfinished request stays stored for the next
        // onCreate.
        disposable?.dispose()
    }

    fun submitMicroDeposits(microDeposit1: String, microDeposit2: String) {
        // Fields are checked in order, so when both are blank only the first error is shown.
        if (microDeposit1.isBlank()) {
            viewDelegate.showDepositErrorOne()
            return
        }
        if (microDeposit2.isBlank()) {
            viewDelegate.showDepositErrorTwo()
            return
        }

        // Without a current instrument there is nothing to patch, so the screen is closed instead.
        val bankInstrument = walletUtilsDelegate.currentInstrument()
        if (bankInstrument != null) {
            viewModel.setInstrumentRequest(
                patchInstrument(
                    microDeposit1,
                    microDeposit2,
                    bankInstrument.toPayType()
                )
            )
            subscribeToInstrument()
        } else {
            viewDelegate.finish()
        }
    }

    fun didNotReceiveDepositsClicked() {
        viewDelegate.openNoDepositHelp()
    }
}
