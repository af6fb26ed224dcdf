/*
 * Handles a successful phone number update in two ordered steps. First a reducer stores the number
 * and clears the loading and pending flags. Then an effect shows a success message and, for an
 * unclaimed coupon, sends a CTA selection event. The order matters because the effect reads
 * modelState.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.resources.Strings
import mappers.toCoupon
import coupondetails.CouponDetailsModelState

internal class PhoneNumberUpdatedHandler(private val viewModel: DefaultCouponDetailsViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(phoneNumber: String) {
        viewModel.reduceState(PhoneNumberStateReducer(phoneNumber))
        viewModel.runEffect(PhoneNumberUpdatedSuccessEffect(viewModel))
    }

    /**
     * Clears phoneNumberPending, the flag that the failure path in PhoneNumberUpdatedMessageEffect
     * sets to true.
     */
    private class PhoneNumberStateReducer(private val phoneNumber: String) : (CouponDetailsModelState) -> CouponDetailsModelState {
        override fun invoke(state: CouponDetailsModelState): CouponDetailsModelState =
            state.copy(
                isLoading = false,
                phoneNumber = phoneNumber,
                phoneNumberPending = false,
            )
    }

    private class PhoneNumberUpdatedSuccessEffect(private val viewModel: DefaultCouponDetailsViewModel) : suspend () -> Unit {
        override suspend fun invoke() {
            // Display success notification
            viewModel.showSuccessMessage(viewModel.dependencies().stringProvider().getString(Strings.coupon_phone_number_updated_success_title))

            // Select the coupon CTA if the coupon is still unclaimed
            if (viewModel.modelState().couponDetails?.toCoupon()?.state == CouponState.UNCLAIMED) {
                // If couponDetails is null, the safe-call chain yields null, which never equals
                // UNCLAIMED, so no event is sent.
                viewModel.sendEvent(CouponDetailsEvent.CouponCtaSelected)
            }
        }
    }
}
