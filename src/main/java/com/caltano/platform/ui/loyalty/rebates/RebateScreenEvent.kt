/*
 * Defines the closed set of user and data events the rebates screen can send, each case carrying
 * only the values its handler needs. Every case overrides toString to print an "On"-prefixed name,
 * so logged text differs from the class name while equality still comes from the data declaration.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.objects.KmpList
import app.events.EventMarker

/**
 * Because the class is sealed, a when over these events can be exhaustive, so adding a case forces
 * each such handler to decide how to treat it.
 */
sealed class RebateScreenEvent : EventMarker {
    /**
     * The id list is printed through KmpList's own toString.
     */
    data class DataFetchModeRebateIdsChanged(val rebatesIds: KmpList<String>) : RebateScreenEvent() {
        override fun toString(): String = "OnDataFetchModeRebateIdsChanged(rebatesIds=$rebatesIds)"
    }

    data object EmptyStateButtonClicked : RebateScreenEvent() {
        override fun toString(): String = "OnEmptyStateButtonClicked"
    }

    data class PhoneNumberDialogCtaPressed(val phoneNumber: String) : RebateScreenEvent() {
        override fun toString(): String = "OnPhoneNumberDialogCtaPressed(phoneNumber=$phoneNumber)"
    }

    data object PhoneNumberDialogDismissed : RebateScreenEvent() {
        override fun toString(): String = "OnPhoneNumberDialogDismissed"
    }

    data object SignInDialogActionClicked : RebateScreenEvent() {
        override fun toString(): String = "OnSignInDialogActionClicked"
    }

    data object LogInDialogDismissed : RebateScreenEvent() {
        override fun toString(): String = "OnLogInDialogDismissed"
    }

    data object SignUpDialogActionClicked : RebateScreenEvent() {
        override fun toString(): String = "OnSignUpDialogActionClicked"
    }

    data class RebateClicked(val rebateId: String) : RebateScreenEvent() {
        override fun toString(): String = "OnRebateClicked(rebateId=$rebateId)"
    }

    data class RebateViewed(val rebateId: String) : RebateScreenEvent() {
        override fun toString(): String = "OnRebateViewed(rebateId=$rebateId)"
    }

    /**
     * categoryId may be null, and the string then reads categoryId=null.
     */
    data class SelectedCategoryChanged(val categoryId: String?) : RebateScreenEvent() {
        override fun toString(): String = "OnSelectedCategoryChanged(categoryId=$categoryId)"
    }

    data object ViewAllClicked : RebateScreenEvent() {
        override fun toString(): String = "OnViewAllClicked"
    }

    /**
     * Carries only the rebate id, as RebateClicked and RebateViewed do.
     */
    data class ClipRebateClicked(val rebateId: String) : RebateScreenEvent() {
        override fun toString(): String = "OnClipRebateClicked(rebateId=$rebateId)"
    }
}
