package com.solbetor.mobile.webservices.ui.fakeserver

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletStatus

/**
 * Accepts any result or error and ignores both, so errors are swallowed. A function, which Kotlin passes
 * as RxJava's BiConsumer of a nullable value and error (the Java interface's own type parameters are non-null).
 */
class NoOpWalletStatusConsumer: (WalletStatus?, Throwable?) -> Unit {

    companion object {
        /**
         * One shared instance serves every caller, since it keeps no state.
         */
        @JvmStatic
        val INSTANCE = NoOpWalletStatusConsumer()
    }

    override fun invoke(t1: WalletStatus?, t2: Throwable?) {
        // The result is ignored.
    }
}
