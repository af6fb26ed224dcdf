package com.solbetor.mobile.webservices.ui.fakeserver

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletStatus
import io.reactivex.rxjava3.functions.BiConsumer

/**
 * Accepts any result or error and ignores both, so errors are swallowed.
 */
class NoOpWalletStatusConsumer: BiConsumer<WalletStatus, Throwable>{

    companion object {
        /**
         * One shared instance serves every caller, since it keeps no state.
         */
        @JvmStatic
        val INSTANCE = NoOpWalletStatusConsumer()
    }

    override fun accept(t1: WalletStatus?, t2: Throwable?) {
        // The result is ignored.
    }
}
