package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Rebate-related intents: clipping from the rebate details or list, and the phone number dialog's actions.
@Serializable
sealed class KmpIntent {
    /**
     * Each SerialName is the JSON type discriminator, so renaming a class keeps the wire format,
     * while changing a SerialName breaks senders using the old string.
     */
    @Serializable
    @SerialName("OnRebateDetailsClipClicked")
    data class OnRebateDetailsClipClicked(
        val couponId: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnRebateDetailsPhoneNumberDialogCtaPressed")
    data class OnRebateDetailsPhoneNumberDialogCtaPressed(
        val phoneNumber: String,
    ) : KmpIntent()

    /**
     * As a data object it has no fields, so its JSON carries only the type discriminator.
     */
    @Serializable
    @SerialName("OnRebateDetailsPhoneNumberDialogDismissed")
    data object OnRebateDetailsPhoneNumberDialogDismissed : KmpIntent()

    @Serializable
    @SerialName("OnRebateListClipClicked")
    data class OnRebateListClipClicked(
        val rebateId: String,
    ) : KmpIntent()
}
