/*
 * Shows the Shop Your Way per-gallon discount from the wallet holder, and on a tap asks
 * PayQueryProvider to unlink the program off the main thread. Success hides loading and calls the
 * view's continue action; failure hides loading and shows the error's message. destroy cancels a
 * pending request.
 */
package com.solbetor.mobile.wallet.syw.unlink

import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.utils.WalletDataHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.PayQueryProvider

/** Unlinks the member's Shop Your Way account; the wallet opens once it is done. */
class UnlinkModalPresenter(
    private val view: UnlinkModalView,
    private val walletDataHolder: WalletDataHolder,
    private val payQueryProvider: PayQueryProvider
) {
    private var unlink: Disposable? = null

    fun initialize() {
        // With no wallet status or no linked program the discount shows as an empty string.
        view.showPerGallonDiscount(walletDataHolder.walletStatus?.syw?.perGallonDiscount.orEmpty())
    }

    fun onUnlinkClicked() {
        view.showLoading()
        unlink?.dispose()
        unlink = payQueryProvider.unlinkProgram("syw")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideLoading()
                view.onContinueClicked()
            }, {
                view.hideLoading()
                // The message is null for a throwable built without one.
                view.showError(DisplayableErrorInfo(message = it.message))
            })
    }

    fun onBackClicked() = view.cancel()

    fun destroy() {
        unlink?.dispose()
    }
}
