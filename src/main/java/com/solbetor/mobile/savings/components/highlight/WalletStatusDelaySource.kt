package com.solbetor.mobile.savings.components.highlight

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import java.util.concurrent.TimeUnit

/**
 * A stateless single instance, so every retry in HighlightSectionPresenter can share it.
 */
internal object WalletStatusDelaySource : SingleSource<Any> {
    // A two-second single: the retry asks for the wallet status once it has signalled.
    override fun subscribe(observer: SingleObserver<in Any>) {
        Single.just(Any()).delay(2L, TimeUnit.SECONDS).subscribe(observer)
    }
}
