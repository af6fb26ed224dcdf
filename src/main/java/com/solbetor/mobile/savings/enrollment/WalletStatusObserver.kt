/*
 * Takes the single wallet status outcome it receives, success or error, ignores its value and
 * disposes itself in both cases.
 */
package com.solbetor.mobile.savings.enrollment

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import io.reactivex.rxjava3.observers.d

class WalletStatusObserver internal constructor() : d<MobileOrchestrationApi.WalletStatus>() {
    override fun onSuccess(walletStatus: MobileOrchestrationApi.WalletStatus) {
        this.dispose()
    }

    override fun onError(throwable: Throwable) {
        this.dispose()
    }
}
