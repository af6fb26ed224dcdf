package com.solbetor.mobile.wallet.nsf.resolve.stripe

import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.stripe.android.PaymentCompletionProvider
import com.stripe.android.PaymentResultListener
import com.stripe.android.PaymentSessionData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.PayQueryProvider

/**
 * The payment session's last step (written from StripePaymentActivity): the pay services charge the chosen card
 * (a source of the member's Stripe customer) the session's total, which pays the unpaid balance; a refusal reaches the
 * presenter.
 */
class PaymentConfirmation(
    private val paymentMethod: String?,
    private val presenter: StripePresenter,
    private val payQueryProvider: PayQueryProvider
) : PaymentCompletionProvider {

    override fun completePayment(data: PaymentSessionData, listener: PaymentResultListener) {
        payQueryProvider.payBalance(PaymentApi.CardPayment(paymentMethod, data.cartTotal))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onPaymentResult(PaymentResultListener.SUCCESS) }, {
                presenter.onPaymentFailed(it)
                listener.onPaymentResult(PaymentResultListener.ERROR)
            })
    }
}
