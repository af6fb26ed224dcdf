package com.solbetor.mobile.webservices.rx.payments

import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.reactivex.rxjava3.core.Observable
import io.solbetor.webservices.model.ReferralsWithInfo
import javax.inject.Inject

/** The pay service's referrals for the signed-in member (its code and share link). */
class ReferralService @Inject constructor(private val provider: WalletStatusQueryProvider) {

    fun getReferrals(): Observable<ReferralsWithInfo> =
        Observable.fromCallable { provider.run(provider.paymentApi().referrals(provider.authorization()))!! }
}
