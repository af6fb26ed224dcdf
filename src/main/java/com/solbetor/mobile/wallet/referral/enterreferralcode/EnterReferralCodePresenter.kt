/*
 * Drives the referral code screen: it checks the typed code, claims it through the payment service
 * and reports the result to the view. The claim is kept as a cached Single in a view model,
 * together with a loading flag. Pausing therefore disposes only the subscription, and resuming
 * subscribes again, replaying a result that arrived meanwhile instead of claiming twice. On
 * success the code is saved and returned, and the screen is finished. On failure the stored
 * request is cleared so the next submit sends a fresh claim, and the view shows the invalid-code
 * dialog or a generic error.
 */
package com.solbetor.mobile.wallet.referral.enterreferralcode

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.PayReferralInputCodeCompleteOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.PaymentsErrorCode
import com.solbetor.mobile.common.webservices.apis.PaymentApi

import io.reactivex.rxjava3.observers.DisposableSingleObserver

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

/**
 * Registers itself as a lifecycle observer and logs the screen-opened event once each time it is
 * constructed.
 */
class EnterReferralCodePresenter(
    enterReferralCodeDelegate: EnterReferralCodeView,
    payReferralQueryProvider: PayQueryProvider,
    dataManagerDelegate: DataManagerDelegate,
    analyticsDelegate: AnalyticsDelegate,
    analyticsSource: AnalyticsSource,
    walletUtilsDelegate: WalletUtilsDelegate,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * The view model is looked up lazily, on first use rather than during construction.
     */
    private val viewModel = lazy { viewModelDelegate.getViewModel(EnterReferralCodeViewModel::class.java) as EnterReferralCodeViewModel }

    private var disposable: Disposable? = null
    private val view = enterReferralCodeDelegate
    private val payQueryProvider = payReferralQueryProvider
    private val dataManager = dataManagerDelegate

    init {
        lifecycleOwner.lifecycle.addObserver(this)

        analyticsDelegate.logEvent(
            PayReferralInputCodeCompleteOpenedEvent(
                analyticsSource,
                "Button",
                walletUtilsDelegate.getWalletCardBrand()
            )
        )
    }


    /**
     * A loading flag that was never set counts as false, so back presses are allowed before any
     * submit.
     */
    val isLoading: Boolean
        get() = viewModel.value.getLoading() ?: false

    fun close() {
        view.finish()
    }

    private fun submitReferralCode(code: String) {
        // A stored request is reused, so a second submit while one is pending does not claim
        // again, even with different text.
        if (viewModel.value.getReferralRequest() == null) {
            viewModel.value.setReferralRequest(
                payQueryProvider.claimReferral(PaymentApi.ReferralClaim(referralCode = code, claimFreeFill = true)).cache()
            )
        }
        viewModel.value.setLoading(true)
        subscribeReferral()
    }

    fun onSubmit(code: String) {
        // Whitespace-only input such as "  " counts as blank, so the field error shows and the
        // service is not called.
        if (!code.isBlank()) {
            submitReferralCode(code)
        } else {
            view.showInvalidCodeError()
        }
    }

    private fun showErrorState(throwable: Throwable) {
        viewModel.value.setLoading(false)
        view.hideProgress()
        // A throwable that is not a PayQueryException, or one without error info, falls to the
        // generic branch.
        if ((throwable as? PayQueryException)?.getErrorInfo()?.errorCode == PaymentsErrorCode.REFERRAL_CODE_INVALID) {
            view.showErrorDialog()
        } else {
            view.showGenericError()
        }
    }

    private fun subscribeReferral() {
        disposable?.dispose()
        // The work runs on the io scheduler, and results are delivered on the ui scheduler.
        disposable = viewModel.value.getReferralRequest()
            ?.subscribeOn(SchedulerProvider.io())
            ?.observeOn(SchedulerProvider.ui())
            ?.let {
                object : DisposableSingleObserver<PaymentApi.NewReferral>() {
                    override fun onSuccess(newReferral: PaymentApi.NewReferral) {
                        // The request is cleared first so that onResume does not subscribe to a
                        // finished claim.
                        viewModel.value.setReferralRequest(null)
                        viewModel.value.setLoading(false)
                        dataManager.saveReferralCode(newReferral.code)
                        view.hideProgress()
                        // The result is set before finish so that the caller receives it.
                        view.returnReferralResult(newReferral.code, newReferral.referrerName)
                        view.finish()
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        viewModel.value.setReferralRequest(null)
                        showErrorState(e)
                        dispose()
                    }
                }.also { disposable ->
                    it.subscribe(disposable)
                }
            }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The cached claim keeps running; only delivery stops. The loading flag stays true
        // meanwhile.
        disposable?.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resumes delivery of a pending claim, or receives its cached result if the claim finished
        // while paused.
        if (viewModel.value.getReferralRequest() != null) {
            subscribeReferral()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

}
