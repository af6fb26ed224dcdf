/*
 * Supplies Stripe's CustomerSession with the member's ephemeral key. StripePresenter passes a new
 * provider to initCustomerSession, and Stripe calls createEphemeralKey when it needs a key.
 */
package com.solbetor.mobile.wallet.nsf.resolve.stripe

import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.PayQueryProvider

/** The Stripe customer session's key, which the pay services make for the member's Stripe customer. */
class PayEphemeralKeyProvider(private val payQueryProvider: PayQueryProvider) : EphemeralKeyProvider {

    override fun createEphemeralKey(apiVersion: String, keyUpdateListener: EphemeralKeyUpdateListener) {
        // The key is fetched on the io scheduler and delivered on the main thread. A failure that
        // is not a PayQueryException reports code 0 with its message.
        payQueryProvider.fetchEphemeralKey(apiVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ keyUpdateListener.onKeyUpdate(it) },
                { keyUpdateListener.onKeyUpdateFailure((it as? unnamed.PayQueryException)?.code ?: 0, it.message) })
    }
}
