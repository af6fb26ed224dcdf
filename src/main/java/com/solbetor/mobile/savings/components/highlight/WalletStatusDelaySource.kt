package com.solbetor.mobile.savings.components.highlight

import io.solbetor.webservices.model.WalletStatus
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import java.util.concurrent.TimeUnit

/**
 * A stateless single instance, so every retry in HighlightSectionPresenter can share it.
 */
internal object WalletStatusDelaySource : SingleSource<WalletStatus> {
    // Builds a two-second single; the observer itself is not signalled.
    override fun subscribe(observer: SingleObserver<in WalletStatus>) {
        Single.just(Any()).a(2L, TimeUnit.SECONDS)
    }
}
