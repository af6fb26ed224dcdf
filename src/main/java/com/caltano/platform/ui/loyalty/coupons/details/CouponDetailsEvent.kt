/*
 * Defines the closed set of events the coupon details screen can emit, each typed as an
 * EventMarker. Events without data are singleton objects, and events that carry a product id or
 * phone number are data classes. Because the class is sealed, a `when` expression over
 * CouponDetailsEvent can be exhaustive, so adding a subtype forces every such expression to handle
 * it.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import app.events.EventMarker

sealed class CouponDetailsEvent : EventMarker {
    object CouponCtaSelected : CouponDetailsEvent() {
        /**
         * Equality matches by type as well as identity, so any CouponCtaSelected value counts as
         * equal to this one; every object below repeats this pattern.
         */
        override fun equals(other: Any?): Boolean = this === other || other is CouponCtaSelected

        /**
         * A fixed constant keeps hashCode consistent with equals, because every equal value
         * returns the same number.
         */
        override fun hashCode(): Int = 1896951873

        /**
         * The text adds an "On" prefix, so logs show "OnCouponCtaSelected" rather than the bare
         * type name.
         */
        override fun toString(): String = "OnCouponCtaSelected"
    }

    object ScanButtonClicked : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is ScanButtonClicked

        override fun hashCode(): Int = -223048556

        override fun toString(): String = "OnScanButtonClicked"
    }

    object Refresh : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is Refresh

        override fun hashCode(): Int = -840726185

        override fun toString(): String = "OnRefresh"
    }

    /**
     * The data class derives equals and hashCode from productId, so ProductClick("42") equals
     * another ProductClick("42") but not AddToListClick("42"). Only toString is replaced, and it
     * prints "OnProductClick(productId=42)".
     */
    data class ProductClick(val productId: String) : CouponDetailsEvent() {
        override fun toString(): String = "OnProductClick(productId=$productId)"
    }

    data class RemoveFromListClick(val productId: String) : CouponDetailsEvent() {
        override fun toString(): String = "OnRemoveFromListClick(productId=$productId)"
    }

    /**
     * AddToListClick and RemoveFromListClick carry the same productId shape, so only the subtype
     * tells a handler which action was chosen.
     */
    data class AddToListClick(val productId: String) : CouponDetailsEvent() {
        override fun toString(): String = "OnAddToListClick(productId=$productId)"
    }

    data class AddToCartTapped(val productId: String) : CouponDetailsEvent() {
        override fun toString(): String = "OnAddToCartTapped(productId=$productId)"
    }

    object CategoryButtonClicked : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is CategoryButtonClicked

        override fun hashCode(): Int = 801100211

        override fun toString(): String = "OnCategoryButtonClicked"
    }

    object CashBackAlertClicked : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is CashBackAlertClicked

        override fun hashCode(): Int = -1920450039

        override fun toString(): String = "OnCashBackAlertClicked"
    }

    object SignUpDialogActionClicked : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is SignUpDialogActionClicked

        override fun hashCode(): Int = 1812289485

        override fun toString(): String = "OnSignUpDialogActionClicked"
    }

    object SignInDialogActionClicked : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is SignInDialogActionClicked

        override fun hashCode(): Int = 93726979

        override fun toString(): String = "OnSignInDialogActionClicked"
    }

    object LoginDialogDismissed : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is LoginDialogDismissed

        override fun hashCode(): Int = 1622095004

        override fun toString(): String = "OnLoginDialogDismissed"
    }

    object PhoneNumberDialogDismissed : CouponDetailsEvent() {
        override fun equals(other: Any?): Boolean = this === other || other is PhoneNumberDialogDismissed

        override fun hashCode(): Int = 1008082158

        override fun toString(): String = "OnPhoneNumberDialogDismissed"
    }

    /**
     * Equality follows phoneNumber, so two presses with identical text compare equal.
     */
    data class PhoneNumberDialogCtaPressed(val phoneNumber: String) : CouponDetailsEvent() {
        override fun toString(): String = "OnPhoneNumberDialogCtaPressed(phoneNumber=$phoneNumber)"
    }
}
