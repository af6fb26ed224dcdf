/*
 * Accepts an identity submission result and error pair and discards both, so every outcome of the
 * subscription is ignored.
 */
package com.solbetor.mobile.savings.enrollment.flow.address

import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.functions.BiConsumer

internal object NoOpResultConsumer : BiConsumer<PaymentApi.IdentitySubmissionResult?, Throwable?> {
    override fun accept(t: PaymentApi.IdentitySubmissionResult?, throwable: Throwable?) {
        // No-op.
    }
}
