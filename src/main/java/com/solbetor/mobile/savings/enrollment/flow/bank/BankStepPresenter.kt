/*
 * Presenter for a bank-account enrollment step that gets the account in one of two ways: from an
 * activity result carrying a public token and account id, or from account and routing numbers the
 * user types in. Each path first clears the other path's fields in stateHolder, then stores its
 * own values. It then builds a pending Single that is kept in stateHolder and subscribes to it. On
 * success the created instrument is published to instrumentLiveData and the flow either finishes
 * editing or moves to the next step; on failure the fields are reset and an error is shown. start
 * must run first, because it registers the presenter for state changes and activity results, and
 * stop removes both and disposes any requests still running.
 */
package com.solbetor.mobile.savings.enrollment.flow.bank

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.enrollment.flow.BankStepState
import com.solbetor.mobile.savings.enrollment.flow.BaseStepPresenter
import com.solbetor.mobile.savings.enrollment.EnrollmentViewModelFactory
import com.solbetor.mobile.savings.components.error.AccountValidator
import com.solbetor.mobile.savings.components.error.RoutingValidator
import com.solbetor.mobile.savings.StringIds
import io.reactivex.rxjava3.core.Single
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.BackgroundSchedulers
import unnamed.UiSchedulers
import unnamed.NetworkCommunicationDelegate
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.addTo
import unnamed.ViewModelDelegate

internal class BankStepPresenter(
        private val viewDelegate: BankStepView,
        private val activityOwner: ActivityOwner,
        private val lifecycleOwner: LifecycleOwner,
        private val walletUtilsDelegate: WalletUtilsDelegate,
        private val networkCommunicationDelegate: NetworkCommunicationDelegate,
        private val payQueryProvider: PayQueryProvider,
        viewModelDelegate: ViewModelDelegate,
        factory: EnrollmentViewModelFactory
) : BaseStepPresenter(viewModelDelegate, factory), ActivityCallbacks, DefaultLifecycleObserver {

    /**
     * LiveData can deliver null before a value is set, so null is ignored.
     */
    private val stateObserver = Observer<BankStepState> {
        if (it != null) {
            handleBankState(it)
        }
    }

    /**
     * Set by start; goNext uses it to choose between finishEditing and nextStep.
     */
    private var editMode = false

    /**
     * Only called after start has registered this presenter with activityOwner. With RESULT_OK,
     * both extras must be present; if either is missing nothing happens and no error is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1602: bank linking request; result 1603: user chose to enter the account manually
        if (requestCode == 1602) {
            when (resultCode) {
                Activity.RESULT_OK -> if (data != null) {
                    val publicToken = data.getStringExtra("arg_public_token")
                    if (publicToken != null) {
                        val accountId = data.getStringExtra("arg_account_id")
                        if (accountId != null) {
                            // Manual numbers are cleared so the state holds only linked-account
                            // data.
                            stateHolder().setAccountNumber(null)
                            stateHolder().setRoutingNumber(null)
                            stateHolder().setPublicToken(publicToken)
                            stateHolder().setAccountId(accountId)
                            // linkBankAccount only builds the request; saveBankInstrument is what
                            // subscribes and runs it.
                            linkBankAccount()
                            saveBankInstrument()
                        }
                    }
                }
                // Setting the LiveData fires stateObserver, which shows the manual entry view.
                1603 -> stateHolder().stateLiveData().value = BankStepState.MANUAL_ENTRY
            }
        }
    }

    /**
     * The numbers are stored before createManualInstrument, because that call reads them back from
     * stateHolder.
     */
    fun onAccountEntered(accountNumber: String, routingNumber: String) {
        viewDelegate.hideKeyboard()
        stateHolder().setPublicToken(null)
        stateHolder().setAccountId(null)
        stateHolder().setAccountNumber(accountNumber)
        stateHolder().setRoutingNumber(routingNumber)
        createManualInstrument()
        saveManualInstrument()
    }

    private fun createManualInstrument() {
        // A request still pending is reused rather than rebuilt; doFinally in saveManualInstrument
        // clears it, so a later entry builds a fresh one.
        if (stateHolder().manualInstrument() == null) {
            val enrollment = stateHolder().programEnrollment()
            stateHolder().setManualInstrument(payQueryProvider.createInstrument(PaymentApi.NewInstrument(
                    type = PaymentApi.InstrumentType.CHECKING_ACCOUNT,
                    accountNumber = stateHolder().accountNumber(),
                    routingNumber = stateHolder().routingNumber(),
                    enrollment = enrollment)))
        }
    }

    private fun linkBankAccount() {
        val publicToken = stateHolder().publicToken()
        // Does nothing without a token, or while an earlier bank request is still stored.
        if (publicToken != null
                && stateHolder().bankInstrument() == null) {
            // Nothing runs until saveBankInstrument subscribes. The chain wraps the token,
            // exchanges it for bank accounts, turns the first account into a NewInstrument, then
            // creates it.
            stateHolder().setBankInstrument(Single.just(PaymentApi.BankAccountToken(
                    token = publicToken,
                    accountId = stateHolder().accountId(),
                    provider = PaymentApi.BankAccountTokenProvider.PLAID
            ))
                    .subscribeOn(BackgroundSchedulers.background())
                    .flatMap { payQueryProvider.getBankAccounts(it) }
                    .map {
                        // A null or empty account list makes the Single fail, which sends it to
                        // handleLinkError.
                        val account = it.accounts?.firstOrNull() ?: throw RuntimeException()
                        PaymentApi.NewInstrument(
                                type = if (account.type == "checking") {
                                    PaymentApi.InstrumentType.CHECKING_ACCOUNT
                                } else {
                                    PaymentApi.InstrumentType.SAVINGS_ACCOUNT
                                },
                                verifiedNumbers = account.verifiedNumbers,
                                enrollment = stateHolder().programEnrollment()
                        )
                    }
                    .flatMap {
                        payQueryProvider.createInstrument(it)
                    })
        }
    }

    /**
     * The message comes from a PayQueryException's error info; for any other throwable, an empty
     * message is passed to showNetworkError.
     */
    private fun handleLinkError(throwable: Throwable) {
        var message = ""
        if (throwable is PayQueryException) {
            message = throwable.getErrorInfo()?.message.orEmpty()
        }
        // All four account fields are reset, whichever path failed.
        stateHolder().setPublicToken("")
        stateHolder().setAccountId("")
        stateHolder().setAccountNumber("")
        stateHolder().setRoutingNumber("")
        networkCommunicationDelegate.showNetworkError(message)
    }

    private fun goNext() {
        if (editMode) {
            stateHolder().finishEditing()
        } else {
            stateHolder().nextStep()
        }
    }

    /**
     * Subscribes to the Single built by linkBankAccount, and does nothing when none is stored.
     */
    private fun saveBankInstrument() {
        val bankInstrument = stateHolder().bankInstrument()
        if (bankInstrument != null) {
            (bankInstrument
                    .subscribeOn(BackgroundSchedulers.background())
                    .observeOn(UiSchedulers.mainThread())
                    .doOnSubscribe { networkCommunicationDelegate.showProgress() }
                    .doOnSuccess { instrument ->
                        if (stateHolder().isEditing()) {
                            // The confirmation depends on stateHolder's isEditing, not on this
                            // presenter's editMode field.
                            networkCommunicationDelegate.showMessage(viewDelegate.context.getString(StringIds.bank_updated))
                        }
                    }
                    .doFinally {
                        // doFinally runs on success, error and dispose, so in every case the
                        // progress indicator is hidden and the stored request is dropped.
                        networkCommunicationDelegate.hideProgress()
                        stateHolder().setBankInstrument(null)
                    }
                    .subscribe({
                        // The instrument is published before goNext advances the flow.
                        stateHolder().instrumentLiveData().value = it
                        stateHolder().setProcessing(false)
                        goNext()
                    }, {
                        handleLinkError(it)
                    }))
                    .addTo(compositeDisposable())
        }
    }

    /**
     * Same pipeline as saveBankInstrument, but on the manual Single. It clears the manual
     * instrument when done and calls setProcessing(true) on success.
     */
    private fun saveManualInstrument() {
        val manualInstrument = stateHolder().manualInstrument()
        if (manualInstrument != null) {
            (manualInstrument
                    .subscribeOn(BackgroundSchedulers.background())
                    .observeOn(UiSchedulers.mainThread())
                    .doOnSubscribe { networkCommunicationDelegate.showProgress() }
                    .doOnSuccess { instrument ->
                        if (stateHolder().isEditing()) {
                            networkCommunicationDelegate.showMessage(viewDelegate.context.getString(StringIds.bank_updated))
                        }
                    }
                    .doFinally {
                        networkCommunicationDelegate.hideProgress()
                        stateHolder().setManualInstrument(null)
                    }
                    .subscribe({
                        stateHolder().instrumentLiveData().value = it
                        stateHolder().setProcessing(true)
                        goNext()
                    }, {
                        handleLinkError(it)
                    }))
                    .addTo(compositeDisposable())
        }
    }

    /**
     * Only PRIMER and MANUAL_ENTRY are handled, each by showing the matching view.
     */
    private fun handleBankState(state: BankStepState) {
        when (state) {
            BankStepState.PRIMER -> {
                viewDelegate.showBankSelection()
            }
            BankStepState.MANUAL_ENTRY -> {
                viewDelegate.showManualEntry()
            }
        }
    }

    /**
     * The state observer is tied to lifecycleOwner, so LiveData sends it the current state once
     * that owner is active.
     */
    fun start(editMode: Boolean) {
        this.editMode = editMode
        stateHolder().stateLiveData().observe(lifecycleOwner, stateObserver)
        activityOwner.addActivityObserver(this)
        viewDelegate.setRoutingValidator(RoutingValidator(walletUtilsDelegate))
        viewDelegate.setAccountValidator(AccountValidator())
    }

    /**
     * Must be paired with start. Disposing cancels any bank or manual request still running.
     */
    fun stop() {
        stateHolder().stateLiveData().removeObserver(stateObserver)
        activityOwner.removeActivityObserver(this)
        compositeDisposable().dispose()
    }

    /**
     * Retry goes back through the view's submitManualEntry instead of re-subscribing to a stored
     * request.
     */
    fun onRetry() {
        viewDelegate.submitManualEntry()
    }

    fun onManualEntryRequested() {
        // Goes through the LiveData so stateObserver renders the manual entry view.
        stateHolder().stateLiveData().value = BankStepState.MANUAL_ENTRY
    }

    /**
     * Unlike onManualEntryRequested, this shows manual entry directly and leaves the stored state
     * unchanged.
     */
    fun onPrimerDismissed() {
        viewDelegate.showManualEntry()
    }
}
