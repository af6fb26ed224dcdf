/*
 * Confirms a bank instrument's micro-deposit amounts by sending them as a patch to the payment
 * service and reporting the outcome to a view. submitMicroDeposits checks both entries, builds the
 * request for the first bank instrument, stores it in the view model and subscribes to it. The
 * view model keeps the request, so lifecycle callbacks can drop the subscription and later start
 * it again while the request is still pending. On success an analytics event is logged and the
 * view is told the deposits are confirmed; on failure the view shows the service's error info or a
 * generic error.
 */
package com.solbetor.mobile.wallet.payenrollment.microdeposits

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.PayWalletMicroDepositCompleteEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.toPayType

import io.reactivex.rxjava3.core.Single

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.UiSchedulerProvider

class ConfirmMicroDepositPresenter : DefaultLifecycleObserver {
    private lateinit var viewModel: Lazy<ConfirmMicroDepositViewModel>
    /**
     * The one live subscription. Each subscribe disposes the previous one first, so a result is
     * never delivered twice.
     */
    private var disposable: Disposable? = null
    private lateinit var view: ConfirmMicroDepositView
    private lateinit var payQueryProvider: PayQueryProvider
    private lateinit var dataManager: WalletDataHolder
    private lateinit var walletUtils: WalletUtilsDelegate
    private lateinit var analytics: AnalyticsDelegate
    private lateinit var analyticsSource: AnalyticsSource

    /**
     * Dollar signs are removed from both entries, so "$0.32" is sent as "0.32". The call uses the
     * instrument's id and the stored token.
     */
    private fun buildPatchRequest(microDeposit1: String, microDeposit2: String, firstBankInstrument: PaymentApi.Instrument): Single<PaymentApi.Instrument> {
        return payQueryProvider.patchInstrument(
            firstBankInstrument.instrumentId,
            PaymentApi.PatchInstrument(
                microdeposits = PaymentApi.PatchInstrument.Microdeposits(
                    microDeposit1.replace("$", ""),
                    microDeposit2.replace("$", "")
                )
            ),
            dataManager.getToken()
        ).i()
    }

    private fun subscribeInstrumentUpdates() {
        disposable?.dispose()
        disposable = viewModel.value.getPatchRequest()
            ?.M(SchedulerProvider.io())
            ?.z(UiSchedulerProvider.ui())
            ?.n { view.showLoading() }
            ?.k {
                view.hideLoading()
                // Clearing the stored request here means the resume check finds nothing to restart
                // once this request has ended.
                viewModel.value.setPatchRequest(null)
            }
            ?.let { SubscriptionHelper.subscribeBy(it, { exception ->
                if (exception is PayQueryException) {
                    view.showErrorInfo(exception.getErrorInfo())
                } else {
                    view.showGenericError()
                }
            }, { instrument ->
                analytics.logEvent(PayWalletMicroDepositCompleteEvent(
                    analyticsSource,
                    null,
                    walletUtils.getWalletCardBrand()))

                view.onMicroDepositsConfirmed()
            }) }
    }

    override fun F(owner: LifecycleOwner) {
        super.F(owner)
    }

    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        // Disposing drops the subscription but leaves the request in the view model, so it can be
        // subscribed to again later.
        disposable?.dispose()
    }

    override fun Q(owner: LifecycleOwner) {
        super.Q(owner)
        // Only a request still held in the view model is subscribed to again; no new request is
        // built here.
        if (viewModel.value.getPatchRequest() != null) {
            subscribeInstrumentUpdates()
        }
    }

    fun submitMicroDeposits(microDeposit1: String, microDeposit2: String) {
        // The fields are checked in order, so when both are blank only the first field's error
        // shows.
        if (microDeposit1.isBlank()) {
            view.showMicroDeposit1Error()
            return;
        }
        if (microDeposit2.isBlank()) {
            view.showMicroDeposit2Error()
            return;
        }

        val instrument = walletUtils.getFirstBankInstrument()
        // With no bank instrument to confirm, the screen is closed and nothing is sent.
        if (instrument != null) {
            viewModel.value.setPatchRequest(buildPatchRequest(microDeposit1, microDeposit2, instrument.toPayType()))
            subscribeInstrumentUpdates()
        } else {
            view.finish()
        }
    }

    fun onHelpRequested() {
        view.showHelp()
    }

    override fun H(owner: LifecycleOwner) {
        super.H(owner)
    }

    override fun P(owner: LifecycleOwner) {
        super.P(owner)
    }

    override fun s0(owner: LifecycleOwner) {
        super.s0(owner)
    }
}
