/*
 * Defines the closed set of event messages that can be decoded from, or encoded to, a serialized
 * form, each one either a payload-free data object or a data class carrying the values the event
 * needs. Because the base is a sealed class marked Serializable, kotlinx.serialization builds a
 * polymorphic serializer over every subtype listed here. That serializer writes a class
 * discriminator holding the subtype's serial name, which is "type" under default Json settings.
 * Adding a subtype makes it decodable with no extra registration, while renaming a serial name
 * breaks any sender still using the old one.
 */
package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable intents; each subtype is serialized under its own simple name.
 */
@Serializable
sealed class KmpIntent {
    /**
     * Both coordinates are required Doubles with no range check, so any latitude or longitude
     * value is accepted. Equality comes from the generated data class equals, so two intents with
     * the same numbers compare equal.
     */
    @Serializable
    @SerialName("DidUpdateCoordinates")
    data class DidUpdateCoordinates(
        val latitude: Double,
        val longitude: Double,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnCashbackBalanceStatusClicked")
    data object OnCashbackBalanceStatusClicked : KmpIntent() {
        /**
         * Data objects already generate a toString that returns the bare object name, so this
         * override prints the same text but fixes it to this literal. Objects further down that
         * lack the override fall back to the generated name.
         */
        override fun toString(): String = "OnCashbackBalanceStatusClicked"
    }

    @Serializable
    @SerialName("OnCashOutButtonClicked")
    data object OnCashOutButtonClicked : KmpIntent() {
        override fun toString(): String = "OnCashOutButtonClicked"
    }

    /**
     * The email arrives as a raw String with no format check, so an empty or malformed address
     * still decodes successfully.
     */
    @Serializable
    @SerialName("OnCashbackEmailChanged")
    data class OnCashbackEmailChanged(
        val email: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnAddPaypalAlertClicked")
    data object OnAddPaypalAlertClicked : KmpIntent() {
        override fun toString(): String = "OnAddPaypalAlertClicked"
    }

    @Serializable
    @SerialName("OnAddPaypalDialogConfirmed")
    data object OnAddPaypalDialogConfirmed : KmpIntent() {
        override fun toString(): String = "OnAddPaypalDialogConfirmed"
    }

    @Serializable
    @SerialName("OnAddPaypalDialogDismissed")
    data object OnAddPaypalDialogDismissed : KmpIntent() {
        override fun toString(): String = "OnAddPaypalDialogDismissed"
    }

    @Serializable
    @SerialName("OnAnimationEnd")
    data object OnAnimationEnd : KmpIntent() {
        override fun toString(): String = "OnAnimationEnd"
    }

    @Serializable
    @SerialName("OnAnimationLoaded")
    data object OnAnimationLoaded : KmpIntent() {
        override fun toString(): String = "OnAnimationLoaded"
    }

    @Serializable
    @SerialName("OnBackPressed")
    data object OnBackPressed : KmpIntent() {
        override fun toString(): String = "OnBackPressed"
    }

    @Serializable
    @SerialName("OnCameraReady")
    data object OnCameraReady : KmpIntent() {
        override fun toString(): String = "OnCameraReady"
    }


    /**
     * The three challenge intents carry an identical challengeId field and differ only by serial
     * name, so only the discriminator decides which subtype is built.
     */
    @Serializable
    @SerialName("OnChallengeActivateClicked")
    public data class OnChallengeActivateClicked(public val challengeId: String) : KmpIntent()

    @Serializable
    @SerialName("OnChallengeCardVisible")
    public data class OnChallengeCardVisible(public val challengeId: String) : KmpIntent()

    @Serializable
    @SerialName("OnChallengeClicked")
    public data class OnChallengeClicked(public val challengeId: String) : KmpIntent()

    /**
     * As an object with no fields, it serializes to nothing but its discriminator, and decoding
     * always yields the single shared instance.
     */
    @Serializable @SerialName("OnCashbackEmailSaveClicked") public data object OnCashbackEmailSaveClicked : KmpIntent()

    @Serializable @SerialName("OnChallengeDetailsPhoneDialogClosePressed") public data object OnChallengeDetailsPhoneDialogClosePressed : KmpIntent()
    /**
     * The phone number is passed through as an unparsed String, so formatting and validation are
     * left to whatever handles this intent.
     */
    @Serializable
    @SerialName("OnChallengeDetailsPhoneDialogCtaPressed")
    public data class OnChallengeDetailsPhoneDialogCtaPressed(
        val phoneNumber: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnClippedCouponsSelected")
    public data object OnClippedCouponsSelected : KmpIntent()

    /**
     * This intent and OnContainerListCouponSelected have the same rebateId shape, so swapping
     * their serial names would silently route a clip action as a selection.
     */
    @Serializable
    @SerialName("OnContainerListClipClicked")
    public data class OnContainerListClipClicked(
        val rebateId: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnContainerListCouponSelected")
    public data class OnContainerListCouponSelected(
        val rebateId: String,
    ) : KmpIntent()

    @Serializable
    @SerialName("OnDealCardVisible")
    public data class OnDealCardVisible(
        val dealId: String
    ) : KmpIntent()
    @Serializable
    @SerialName("OnFindMoreDealsClicked")
    data object OnFindMoreDealsClicked : KmpIntent()

    @Serializable
    @SerialName("OnGalleryPressed")
    data object OnGalleryPressed : KmpIntent()

    @Serializable
    @SerialName("OnFlashLightClicked")
    data object OnFlashLightClicked : KmpIntent()

    @Serializable
    @SerialName("OnHelpPress")
    data object OnHelpPress : KmpIntent()

    @Serializable
    @SerialName("OnDealsViewAllClicked")
    data object OnDealsViewAllClicked : KmpIntent()

    @Serializable
    @SerialName("OnDealClicked")
    data class OnDealClicked(val dealId: String) : KmpIntent()

    @Serializable
    @SerialName("OnKeyTilePhoneDialogClosePressed")
    data object OnKeyTilePhoneDialogClosePressed : KmpIntent()

    @Serializable
    @SerialName("OnKeyTilePhoneDialogCtaPressed")
    data class OnKeyTilePhoneDialogCtaPressed(val phoneNumber: String) : KmpIntent()

    @Serializable
    @SerialName("OnDeletePressed")
    data object OnDeletePressed : KmpIntent()

    @Serializable
    @SerialName("OnDismissDialog")
    data object OnDismissDialog : KmpIntent()

    @Serializable
    @SerialName("OnEditPaypalEmailClicked")
    data object OnEditPaypalEmailClicked : KmpIntent()

    /**
     * No SerialName is given from here on, so the library falls back to the fully qualified class
     * name, package included, as the discriminator. Moving the package or renaming the class
     * therefore changes the expected wire name.
     */
    @Serializable
    data object OnTryAgainPress : KmpIntent()

    @Serializable
    data object OnSignInPress : KmpIntent()

    /**
     * The Boolean has no default value, so a payload that omits fullFormFlag fails to decode
     * instead of assuming false.
     */
    @Serializable
    data class OnEditProfilePress(val fullFormFlag: Boolean) : KmpIntent()

    @Serializable
    data object OnCopyActioned : KmpIntent()

    @Serializable
    data object OpenCopyDiscount : KmpIntent()

    @Serializable
    data object OnBarcodeActioned : KmpIntent()

    @Serializable
    data object OpenBarcodeDiscount : KmpIntent()

    @Serializable
    data object OnDiscountsClicked : KmpIntent()

    @Serializable
    data object OnTabOneClicked : KmpIntent()

    @Serializable
    data object OnTabTwoClicked : KmpIntent()

    @Serializable
    data object OnNotEligibleButtonPressed : KmpIntent()

    /**
     * The url is kept as a plain String and is not parsed or checked here, so an empty or relative
     * value still decodes.
     */
    @Serializable
    data class OnWebLinkActioned(val url: String) : KmpIntent()

    @Serializable
    data object OnIdNotAssociated : KmpIntent()

    @Serializable
    data object ToolTipContinuePress : KmpIntent()

    @Serializable
    data object OnCardConnect : KmpIntent()

    @Serializable
    data object YesConnect : KmpIntent()

    @Serializable
    data object NoConnect : KmpIntent()

    @Serializable
    data object PopupModalConnect : KmpIntent()

    /**
     * The id is required and non-null, and an empty String is still accepted.
     */
    @Serializable
    data class IdConnect(val id: String) : KmpIntent()

    @Serializable
    data object PrimaryItemPress : KmpIntent()

    @Serializable
    data object SecondaryItemPress : KmpIntent()

    @Serializable
    data object PrimaryLearnMorePress : KmpIntent()

    @Serializable
    data object SecondaryLearnMorePress : KmpIntent()

    @Serializable
    data object ConfirmLinkPress : KmpIntent()

    @Serializable
    data class OpenLink(val link: String) : KmpIntent()

    @Serializable
    data object OnBackPressConnectModal : KmpIntent()

    @Serializable
    data object OnCardDeletePressed : KmpIntent()

    /**
     * callbackId is nullable but has no default value, so under default Json settings the key must
     * still be present even though its value may be null. The same rule holds for
     * OnClorePairedPressed below.
     */
    @Serializable
    data class OnPairClorePressed(val callbackId: String?) : KmpIntent()

    @Serializable
    data class OnClorePairedPressed(val callbackId: String?) : KmpIntent()

    /**
     * Both fields are required non-null Strings, so a payload missing either the image URL or the
     * email is rejected during decoding.
     */
    @Serializable
    data class OnReceiptActionPress(
        val receiptImageUrl: String,
        val email: String
    ) : KmpIntent()

    /**
     * This intent has the same two Double fields as DidUpdateCoordinates but a different serial
     * name, so the sender's choice of name alone selects which one is produced.
     */
    @Serializable
    @SerialName("OnLocationChanged")
    data class OnLocationChanged(
        val latitude: Double,
        val longitude: Double
    ) : KmpIntent()

    @Serializable
    @SerialName("OnModalDiscardPress")
    data object OnModalDiscardPress : KmpIntent()

    @Serializable
    @SerialName("OnModalCancelPress")
    data object OnModalCancelPress : KmpIntent()

    @Serializable
    @SerialName("OnPermissionRequest")
    data object OnPermissionRequest : KmpIntent()

    @Serializable
    data class OnThankYouButtonPress(val toStoreVisitFlag: Boolean) : KmpIntent()

    @Serializable
    data object OnThankYouBackButtonPress : KmpIntent()

    @Serializable
    data object OnAmbassadorReject : KmpIntent()

    @Serializable
    data object OnAmbassadorAccept : KmpIntent()

    /**
     * destination may be null, but uri is required. OnGoToButtonPressed repeats this shape under
     * its own default serial name.
     */
    @Serializable
    data class OnCmsActionPressed(
        val destination: String?,
        val uri: String
    ) : KmpIntent()

    @Serializable
    data object OnRetryButtonPressed : KmpIntent()

    @Serializable
    data object OnNewUserButtonPressed : KmpIntent()

    @Serializable
    data class OnGoToButtonPressed(
        val destination: String?,
        val uri: String
    ) : KmpIntent()

    @Serializable
    @SerialName("OnPhoneModalClosed")
    data object OnPhoneModalClosed : KmpIntent()

    @Serializable
    @SerialName("OnPhoneModalCtaPressed")
    data class OnPhoneModalCtaPressed(
        val phoneNumber: String
    ) : KmpIntent()

    @Serializable
    @SerialName("OnNearbyStorePressed")
    data class OnNearbyStorePressed(
        val storeId: String
    ) : KmpIntent()

  @Serializable
  @SerialName("OnRebateCardVisible")
  data class OnRebateCardVisible(val rebateId: String) : KmpIntent()

  @Serializable
  @SerialName("OnPhoneNumberDialogDismissed")
  data object OnPhoneNumberDialogDismissed : KmpIntent()

  @Serializable
  @SerialName("OnPhoneNumberDialogCtaPressed")
  data class OnPhoneNumberDialogCtaPressed(val phoneNumber: String) : KmpIntent()

  /**
   * width and height are Ints with no bounds check, so zero or negative sizes decode unchanged.
   * Values outside the Int range make decoding fail.
   */
  @Serializable
  @SerialName("OnPictureCaptured")
  data class OnPictureCaptured(
    val fileName: String,
    val width: Int,
    val height: Int,
  ) : KmpIntent()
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

    @Serializable
    @SerialName("OnRebateDetailsPhoneNumberDialogDismissed")
    data object OnRebateDetailsPhoneNumberDialogDismissed : KmpIntent()

    @Serializable
    @SerialName("OnRebateListClipClicked")
    data class OnRebateListClipClicked(
        val rebateId: String,
    ) : KmpIntent()
    @Serializable
    @SerialName("OnRefresh")
    data object OnRefresh : KmpIntent()

    @Serializable
    @SerialName("OnSheetDismiss")
    data object OnSheetDismiss : KmpIntent()

    @Serializable
    @SerialName("OnRebateListCouponSelected")
    data class OnRebateListCouponSelected(val rebateId: String) : KmpIntent()

    @Serializable
    @SerialName("OnRebateListPhoneNumberDialogCtaPressed")
    data class OnRebateListPhoneNumberDialogCtaPressed(val phoneNumber: String) : KmpIntent()

    @Serializable
    @SerialName("OnRedeemedCouponsSelected")
    data object OnRedeemedCouponsSelected : KmpIntent()

    /**
     * newIndex is not checked against any list size, so a negative or out-of-range index passes
     * through to the handler as is.
     */
    @Serializable
    @SerialName("OnScrolledToItem")
    data class OnScrolledToItem(val newIndex: Int) : KmpIntent()

    @Serializable
    @SerialName("OnBraleVoClicked")
    data object OnBraleVoClicked : KmpIntent()

    @Serializable
    @SerialName("OnRebatesViewAllClicked")
    data object OnRebatesViewAllClicked : KmpIntent()
    @Serializable
    @SerialName("OnUpdatePhoneNumberPressed")
    data object OnUpdatePhoneNumberPressed : KmpIntent()

    @Serializable
    @SerialName("OnViewAllClicked")
    data object OnViewAllClicked : KmpIntent()

    @Serializable
    @SerialName("OnTakePictureClicked")
    data object OnTakePictureClicked : KmpIntent()

    @Serializable
    @SerialName("OnSubmitPressed")
    data object OnSubmitPressed : KmpIntent()

    @Serializable
    @SerialName("OnUploadErrorCloseButtonClicked")
    data object OnUploadErrorCloseButtonClicked : KmpIntent()

    @Serializable
    @SerialName("OnUploadSuccessCtaButtonClicked")
    data object OnUploadSuccessCtaButtonClicked : KmpIntent()

    @Serializable
    @SerialName("OnSystemPreferenceRequest")
    data object OnSystemPreferenceRequest : KmpIntent()

    /**
     * storeId is a required String, and an empty value is not rejected here.
     */
    @Serializable
    @SerialName("OnStoreIdChanged")
    data class OnStoreIdChanged(val storeId: String) : KmpIntent()

    /**
     * isSupported has no default, so the flag must be sent explicitly for decoding to succeed.
     */
    @Serializable
    @SerialName("OnUpdateFlashSupport")
    data class OnUpdateFlashSupport(val isSupported: Boolean) : KmpIntent()
}
