package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization tags each subclass with its SerialName string; renaming a class
 * is harmless, but changing that string breaks existing payloads.
 */
@Serializable
sealed class KmpIntent {

  @Serializable
  @SerialName("OnRebateCardVisible")
  data class OnRebateCardVisible(val rebateId: String) : KmpIntent()

  @Serializable
  @SerialName("OnPhoneNumberDialogDismissed")
  data object OnPhoneNumberDialogDismissed : KmpIntent()

  @Serializable
  @SerialName("OnPhoneNumberDialogCtaPressed")
  data class OnPhoneNumberDialogCtaPressed(val phoneNumber: String) : KmpIntent()

  @Serializable
  @SerialName("OnPictureCaptured")
  data class OnPictureCaptured(
    val fileName: String,
    val width: Int,
    val height: Int,
  ) : KmpIntent()
}
