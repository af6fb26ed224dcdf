/*
 * Suspend effect for a failed phone number update: it ignores the failure's details, keeps the
 * entered number in state and marks it as pending.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import failures.Failure
import coupondetails.CouponDetailsModelState

internal class PhoneNumberUpdatedMessageEffect(private val viewModel: DefaultCouponDetailsViewModel, private val phoneNumber: String) : suspend (Failure) -> Unit {
    override suspend fun invoke(failure: Failure) {
        viewModel.reduceState(PhoneNumberPendingStateReducer(phoneNumber))
    }

    /**
     * Unlike the success reducer, this one leaves isLoading untouched and sets phoneNumberPending
     * to true.
     */
    private class PhoneNumberPendingStateReducer(private val phoneNumber: String) : (CouponDetailsModelState) -> CouponDetailsModelState {
        override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =

            state.copy(
                phoneNumber = phoneNumber,
                phoneNumberPending = true,
            )
    }
}
