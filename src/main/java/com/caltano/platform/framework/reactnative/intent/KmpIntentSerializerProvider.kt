/*
 * Builds the polymorphic serializer for the sealed KmpIntent hierarchy by hand, using
 * kotlinx.serialization's SealedClassSerializer. The serializer pairs each subclass with its own
 * serializer. When it encodes, it picks the entry that matches the value's runtime class and
 * writes that subclass's serial name as the class discriminator before the subclass's fields. When
 * it decodes, it reads the discriminator, finds the serializer registered under that name and
 * delegates to it. A single object exposes this as a no-argument function, so callers receive the
 * serializer simply by invoking it. Nothing is cached between calls.
 */
package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * SealedClassSerializer is marked with InternalSerializationApi, which makes the OptIn below
 * necessary. The INVISIBLE_MEMBER and INVISIBLE_REFERENCE suppressions silence the compiler's
 * visibility diagnostics for this declaration, and the two detekt suppressions stop the long class
 * lists from tripping the line-length rules. Because the object implements the function type () ->
 * KSerializer<KmpIntent>, it can be passed anywhere a serializer factory of that shape is
 * expected, and a call to it runs invoke.
 */
@Suppress("detekt.MaximumLineLength", "detekt.MaxLineLength", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@OptIn(InternalSerializationApi::class)
internal object KmpIntentSerializerProvider : () -> KSerializer<KmpIntent> {
  /**
   * Each call creates a new SealedClassSerializer, so callers that need one shared instance have
   * to keep the result themselves. The first argument becomes the descriptor's serial name for the
   * base type. The two arrays that follow are matched by index, so the class at position i is
   * handled by the serializer at position i. They must therefore keep the same order and length,
   * and SealedClassSerializer rejects arrays of different sizes when it is constructed. It also
   * fails at construction if two subclass serializers report the same serial name, because
   * decoding could not tell them apart. Encoding a KmpIntent subclass that appears in neither
   * array fails with a SerializationException, and so does decoding a discriminator no entry
   * claims. A new subclass therefore has to be added to both lists at the same position. The final
   * empty array means the descriptor carries no class-level annotations.
   */
  override fun invoke(): KSerializer<KmpIntent> =
    SealedClassSerializer(
      "com.caltano.platform.framework.reactnative.intent.KmpIntent",
      KmpIntent::class,
      arrayOf(
        KmpIntent.DidUpdateCoordinates::class,
        KmpIntent.OnAddPaypalAlertClicked::class,
        KmpIntent.OnAddPaypalDialogConfirmed::class,
        KmpIntent.OnAddPaypalDialogDismissed::class,
        KmpIntent.OnAnimationEnd::class,
        KmpIntent.OnAnimationLoaded::class,
        KmpIntent.OnBackPressed::class,
        KmpIntent.OnCameraReady::class,
        KmpIntent.OnCashOutButtonClicked::class,
        KmpIntent.OnCashbackBalanceStatusClicked::class,
        KmpIntent.OnCashbackEmailChanged::class,
        KmpIntent.OnCashbackEmailSaveClicked::class,
        KmpIntent.OnChallengeActivateClicked::class,
        KmpIntent.OnChallengeCardVisible::class,
        KmpIntent.OnChallengeClicked::class,
        KmpIntent.OnChallengeDetailsPhoneDialogClosePressed::class,
        KmpIntent.OnChallengeDetailsPhoneDialogCtaPressed::class,
        KmpIntent.OnClippedCouponsSelected::class,
        KmpIntent.OnContainerListClipClicked::class,
        KmpIntent.OnContainerListCouponSelected::class,
        KmpIntent.OnDealCardVisible::class,
        KmpIntent.OnDealClicked::class,
        KmpIntent.OnDealsViewAllClicked::class,
        KmpIntent.OnDeletePressed::class,
        KmpIntent.OnDismissDialog::class,
        KmpIntent.OnEditPaypalEmailClicked::class,
        KmpIntent.OnFindMoreDealsClicked::class,
        KmpIntent.OnFlashLightClicked::class,
        KmpIntent.OnGalleryPressed::class,
        KmpIntent.OnHelpPress::class,
        KmpIntent.OnKeyTilePhoneDialogClosePressed::class,
        KmpIntent.OnKeyTilePhoneDialogCtaPressed::class,
        KmpIntent.OnLocationChanged::class,
        KmpIntent.OnModalCancelPress::class,
        KmpIntent.OnModalDiscardPress::class,
        KmpIntent.OnNearbyStorePressed::class,
        KmpIntent.OnPermissionRequest::class,
        KmpIntent.OnPhoneModalClosed::class,
        KmpIntent.OnPhoneModalCtaPressed::class,
        KmpIntent.OnPhoneNumberDialogCtaPressed::class,
        KmpIntent.OnPhoneNumberDialogDismissed::class,
        KmpIntent.OnPictureCaptured::class,
        KmpIntent.OnRebateCardVisible::class,
        KmpIntent.OnRebateDetailsClipClicked::class,
        KmpIntent.OnRebateDetailsPhoneNumberDialogCtaPressed::class,
        KmpIntent.OnRebateDetailsPhoneNumberDialogDismissed::class,
        KmpIntent.OnRebateListClipClicked::class,
        KmpIntent.OnRebateListCouponSelected::class,
        KmpIntent.OnRebateListPhoneNumberDialogCtaPressed::class,
        KmpIntent.OnRebatesViewAllClicked::class,
        KmpIntent.OnBraleVoClicked::class,
        KmpIntent.OnRedeemedCouponsSelected::class,
        KmpIntent.OnRefresh::class,
        KmpIntent.OnScrolledToItem::class,
        KmpIntent.OnSheetDismiss::class,
        KmpIntent.OnStoreIdChanged::class,
        KmpIntent.OnSubmitPressed::class,
        KmpIntent.OnSystemPreferenceRequest::class,
        KmpIntent.OnTakePictureClicked::class,
        KmpIntent.OnUpdateFlashSupport::class,
        KmpIntent.OnUpdatePhoneNumberPressed::class,
        KmpIntent.OnUploadErrorCloseButtonClicked::class,
        KmpIntent.OnUploadSuccessCtaButtonClicked::class,
        KmpIntent.OnViewAllClicked::class,
      ),
      arrayOf<KSerializer<out KmpIntent>>(
        KmpIntent.DidUpdateCoordinates.serializer(),
        KmpIntent.OnAddPaypalAlertClicked.serializer(),
        KmpIntent.OnAddPaypalDialogConfirmed.serializer(),
        KmpIntent.OnAddPaypalDialogDismissed.serializer(),
        KmpIntent.OnAnimationEnd.serializer(),
        KmpIntent.OnAnimationLoaded.serializer(),
        KmpIntent.OnBackPressed.serializer(),
        KmpIntent.OnCameraReady.serializer(),
        KmpIntent.OnCashOutButtonClicked.serializer(),
        KmpIntent.OnCashbackBalanceStatusClicked.serializer(),
        KmpIntent.OnCashbackEmailChanged.serializer(),
        KmpIntent.OnCashbackEmailSaveClicked.serializer(),
        KmpIntent.OnChallengeActivateClicked.serializer(),
        KmpIntent.OnChallengeCardVisible.serializer(),
        KmpIntent.OnChallengeClicked.serializer(),
        KmpIntent.OnChallengeDetailsPhoneDialogClosePressed.serializer(),
        KmpIntent.OnChallengeDetailsPhoneDialogCtaPressed.serializer(),
        KmpIntent.OnClippedCouponsSelected.serializer(),
        KmpIntent.OnContainerListClipClicked.serializer(),
        KmpIntent.OnContainerListCouponSelected.serializer(),
        KmpIntent.OnDealCardVisible.serializer(),
        KmpIntent.OnDealClicked.serializer(),
        KmpIntent.OnDealsViewAllClicked.serializer(),
        KmpIntent.OnDeletePressed.serializer(),
        KmpIntent.OnDismissDialog.serializer(),
        KmpIntent.OnEditPaypalEmailClicked.serializer(),
        KmpIntent.OnFindMoreDealsClicked.serializer(),
        KmpIntent.OnFlashLightClicked.serializer(),
        KmpIntent.OnGalleryPressed.serializer(),
        KmpIntent.OnHelpPress.serializer(),
        KmpIntent.OnKeyTilePhoneDialogClosePressed.serializer(),
        KmpIntent.OnKeyTilePhoneDialogCtaPressed.serializer(),
        KmpIntent.OnLocationChanged.serializer(),
        KmpIntent.OnModalCancelPress.serializer(),
        KmpIntent.OnModalDiscardPress.serializer(),
        KmpIntent.OnNearbyStorePressed.serializer(),
        KmpIntent.OnPermissionRequest.serializer(),
        KmpIntent.OnPhoneModalClosed.serializer(),
        KmpIntent.OnPhoneModalCtaPressed.serializer(),
        KmpIntent.OnPhoneNumberDialogCtaPressed.serializer(),
        KmpIntent.OnPhoneNumberDialogDismissed.serializer(),
        KmpIntent.OnPictureCaptured.serializer(),
        KmpIntent.OnRebateCardVisible.serializer(),
        KmpIntent.OnRebateDetailsClipClicked.serializer(),
        KmpIntent.OnRebateDetailsPhoneNumberDialogCtaPressed.serializer(),
        KmpIntent.OnRebateDetailsPhoneNumberDialogDismissed.serializer(),
        KmpIntent.OnRebateListClipClicked.serializer(),
        KmpIntent.OnRebateListCouponSelected.serializer(),
        KmpIntent.OnRebateListPhoneNumberDialogCtaPressed.serializer(),
        KmpIntent.OnRebatesViewAllClicked.serializer(),
        KmpIntent.OnBraleVoClicked.serializer(),
        KmpIntent.OnRedeemedCouponsSelected.serializer(),
        KmpIntent.OnRefresh.serializer(),
        KmpIntent.OnScrolledToItem.serializer(),
        KmpIntent.OnSheetDismiss.serializer(),
        KmpIntent.OnStoreIdChanged.serializer(),
        KmpIntent.OnSubmitPressed.serializer(),
        KmpIntent.OnSystemPreferenceRequest.serializer(),
        KmpIntent.OnTakePictureClicked.serializer(),
        KmpIntent.OnUpdateFlashSupport.serializer(),
        KmpIntent.OnUpdatePhoneNumberPressed.serializer(),
        KmpIntent.OnUploadErrorCloseButtonClicked.serializer(),
        KmpIntent.OnUploadSuccessCtaButtonClicked.serializer(),
        KmpIntent.OnViewAllClicked.serializer(),
      ),
      arrayOf(),
    )
}
