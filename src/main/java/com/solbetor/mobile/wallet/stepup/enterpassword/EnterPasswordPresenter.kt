/*
 * Sends the entered password through PayQueryProvider.stepUp on an IO thread and handles the
 * answer on the main thread, hiding progress before opening the verified screen or showing an
 * error. Confirm, back and destroy share one verification Disposable, so at most one check is
 * pending.
 */
package com.solbetor.mobile.wallet.stepup.enterpassword

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.PayQueryProvider

/** Confirms the member's password with the pay services before a sensitive wallet change (step-up). */
class EnterPasswordPresenter(private val view: EnterPasswordView, private val payQueryProvider: PayQueryProvider) {
    private var verification: Disposable? = null

    fun onViewsInitialized() {}

    fun onConfirmClicked(password: String) {
        view.showProgress()
        // A repeat tap cancels the earlier check, so its result cannot also open a screen.
        verification?.dispose()
        verification = payQueryProvider.stepUp(password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideProgress()
                view.openVerifiedScreen()
            }, {
                view.hideProgress()
                view.showError()
            })
    }

    fun onForgotPasswordClicked() = view.openResetPassword()

    fun onBackPressed() {
        verification?.dispose()
    }

    fun onDestroy() {
        verification?.dispose()
    }
}
