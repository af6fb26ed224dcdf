/*
 * Calls PayQueryProvider.resetPassword off the main thread and, back on it, hides progress and
 * then returns to the password screen or shows an error dialog. stop cancels a pending request so
 * its callbacks never reach the view.
 */
package com.solbetor.mobile.wallet.stepup.resetpassword

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.PayQueryProvider

/** Asks the pay services to email the member a password reset link. */
class ResetPasswordPresenter(private val view: ResetPasswordView, private val payQueryProvider: PayQueryProvider) {
    private var reset: Disposable? = null

    fun start() {}

    fun onResetClicked() {
        view.showProgress()
        // Drops an earlier pending request before a repeat tap starts a new one.
        reset?.dispose()
        reset = payQueryProvider.resetPassword()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideProgress()
                view.returnToPasswordReset()
            }, {
                view.hideProgress()
                view.showErrorDialog()
            })
    }

    fun stop() {
        reset?.dispose()
    }
}
