package com.solbetor.mobile.savings.enrollment.flow.address

import com.solbetor.mobile.common.webservices.apis.PaymentApi
import unnamed.PermissionResultConsumer

/**
 * Ignores both the result and the error of an identity submission.
 */
internal object NoOpResultConsumer : PermissionResultConsumer<PaymentApi.IdentitySubmissionResult, Throwable> {
    override fun accept(t: PaymentApi.IdentitySubmissionResult?, throwable: Throwable?) {
        // No-op.
    }
}
