/*
 * Builds the two kotlinx.serialization modules that let values declared by a base type be encoded
 * and decoded polymorphically. createArgumentsModule registers the concrete screen argument
 * classes and the KmpIntent subclasses. createViewStateModule registers the view states, the
 * external events and a contextual serializer for CommonDisplayError. When a value is encoded, its
 * runtime class is looked up under the declared base to choose a serializer and a type
 * discriminator. When it is decoded, the discriminator picks the subclass back out. Each function
 * builds a new module on every call, and the caller must plug it into its format for these
 * registrations to take effect.
 */
package app.ui.serializers

import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewStateCommon
import app.cashback.serializers.CashbackBalanceSerializer
import app.cashback.serializers.CashbackBalanceStatusSerializer
import app.cashback.serializers.CashbackEmailSerializer
import app.deals.serializers.DealDetailsViewStateSerializer
import app.deals.serializers.DealsListArgumentsAllSerializer
import app.deals.serializers.DealsListArgumentsCoordinatesSerializer
import app.deals.serializers.DealsListArgumentsStoreIDSerializer
import app.deals.serializers.DealsListViewStateSerializer
import app.bralevo.serializers.CameraPermissionViewStateSerializer
import app.bralevo.serializers.CameraViewStateSerializer
import app.bralevo.serializers.UploadBraleVoViewStateSerializer
import app.rebates.serializer.RebatesListCompositeSerializer
import app.rebates.serializer.RebatesListCompositeWidgetArgumentsAllSerializer
import app.rebates.serializer.RebatesListCompositeWidgetArgumentsCoordinatesSerializer
import app.rebates.serializer.RebatesListCompositeWidgetArgumentsStoreIdSerializer
import app.rebates.serializer.RebatesListCompositeWidgetSerializer
import app.rebates.serializer.RebatesListSerializer
import app.rebates.serializer.RebatesWidgetSerializer
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsArguments
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsViewState
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListArguments
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListExternalEvent
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListViewState
import com.caltano.platform.feature.bralevo.presentation.camera.CameraArguments
import com.caltano.platform.feature.bralevo.presentation.camera.CameraExternalEvent
import com.caltano.platform.feature.bralevo.presentation.camera.CameraViewState
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryArguments
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryExternalEvent
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryViewState
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionViewState
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoArguments
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoExternalEvent
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoViewState
import com.caltano.platform.framework.mvi.CommonDisplayError
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.framework.reactnative.arguments.RebateListArguments
import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.account.email.CashbackEmailArguments
import com.caltano.platform.ui.cashback.account.email.CashbackEmailViewState
import com.caltano.platform.ui.cashback.balance.CashbackBalanceArguments
import com.caltano.platform.ui.cashback.balance.CashbackBalanceExternalEvent
import com.caltano.platform.ui.cashback.balance.CashbackBalanceViewState
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusViewState
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsArguments
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeArguments
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeExternalEvent
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsCompositeViewState
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsViewState
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListArguments
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListExternalEvent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListViewState
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileViewState
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsArguments
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsExternalEvent
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsViewState
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewState
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListViewState
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeExternalEvent
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesListCompositeViewState
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetViewState
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetViewState
import com.caltano.platform.ui.loyalty.bralevo.BraleVoArguments
import com.caltano.platform.ui.loyalty.bralevo.BraleVoExternalEvent
import com.caltano.platform.ui.loyalty.bralevo.BraleVoViewState
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import loyalty.challenge.serializer.ChallengeDetailsCompositeViewStateSerializer
import loyalty.challenge.serializer.ChallengeDetailsViewSerializer
import loyalty.challenge.serializer.ChallengeListArgumentsAllSerializer
import loyalty.challenge.serializer.ChallengeListArgumentsCoordinatesSerializer
import loyalty.challenge.serializer.ChallengeListViewSerializer
import loyalty.challenge.serializer.StoreIdSerializer

/**
 * Has no state, only two factory functions; a class missing from these lists makes encoding or
 * decoding fail for values declared as the matching base type.
 */
object SerializersModules {
/**
 * Every subclass call here that gives no explicit serializer uses the serializer generated for
 * that class. So each listed class must have one, or building the module fails.
 */
fun createArgumentsModule(): SerializersModule {
    return SerializersModule {
        // Classes listed directly in this block can be written wherever a property is declared as
        // Arguments. With the default JSON setup that adds a "type" field holding the subclass's
        // serial name.
        polymorphic(Arguments::class) {
            subclass(ChallengeDetailsArguments::class)
            subclass(ChallengeDetailsCompositeArguments::class)

            // This call sits inside the Arguments block, but the inner builder has no polymorphic
            // member, so it resolves to the enclosing module builder. It therefore registers
            // ChallengeListArguments as a separate polymorphic base, and its three cases are found
            // only where the declared type is ChallengeListArguments. Each case is paired with a
            // hand-written serializer instead of a generated one.
            polymorphic(ChallengeListArguments::class) {
                subclass(ChallengeListArguments.All::class, ChallengeListArgumentsAllSerializer)
                subclass(ChallengeListArguments.StoreID::class, StoreIdSerializer)
                subclass(ChallengeListArguments.Coordinates::class, ChallengeListArgumentsCoordinatesSerializer)
            }

            // Resolves to the module builder in the same way, so SpecificLocation and
            // CurrentLocation become subclasses of NearbyStoresArguments, each with its generated
            // serializer.
            polymorphic(NearbyStoresArguments::class) {
                subclass(NearbyStoresArguments.SpecificLocation::class)
                subclass(NearbyStoresArguments.CurrentLocation::class)
            }

            subclass(DealDetailsArguments::class)
            // A separate base again: the All, StoreId and Coordinates cases of
            // RebatesListCompositeWidgetArguments each get their own serializer object. The serial
            // name each of those serializers reports is what appears as the discriminator.
            polymorphic(RebatesListCompositeWidgetArguments::class) {
                subclass(RebatesListCompositeWidgetArguments.All::class, RebatesListCompositeWidgetArgumentsAllSerializer)
                subclass(RebatesListCompositeWidgetArguments.StoreId::class, RebatesListCompositeWidgetArgumentsStoreIdSerializer)
                subclass(RebatesListCompositeWidgetArguments.Coordinates::class, RebatesListCompositeWidgetArgumentsCoordinatesSerializer)
            }
            // These two register straight under Arguments, next to the details argument classes
            // above.
            subclass(RebateListArguments::class)
            subclass(PhoneKeyTileArguments::class)

            // DealsListArguments follows the same pattern as the challenge list, with one
            // hand-written serializer for each of its All, StoreID and Coordinates cases.
            polymorphic(DealsListArguments::class) {
                subclass(DealsListArguments.All::class, DealsListArgumentsAllSerializer)
                subclass(DealsListArguments.StoreID::class, DealsListArgumentsStoreIDSerializer)
                subclass(DealsListArguments.Coordinates::class, DealsListArgumentsCoordinatesSerializer)
            }

            subclass(CouponDetailsArguments::class)

            // Unlike the other list-style bases, RebatesWidgetArguments registers only All and
            // StoreID, both with generated serializers.
            polymorphic(RebatesWidgetArguments::class) {
                subclass(RebatesWidgetArguments.All::class)
                subclass(RebatesWidgetArguments.StoreID::class)
            }

            // The cashback argument classes, registered under Arguments with generated
            // serializers.
            subclass(CashbackBalanceArguments::class)
            subclass(CashbackEmailArguments::class)

            // The BraleVo flow argument classes (entry, camera, gallery and upload screens), each
            // registered directly under Arguments.
            subclass(BraleVoArguments::class)
            subclass(CameraArguments::class)
            subclass(GalleryArguments::class)
            subclass(UploadBraleVoArguments::class)
        }

        // Registers every intent that can arrive as a KmpIntent. Decoding an intent whose
        // discriminator matches none of these entries fails, so a new KmpIntent subclass must be
        // added here before it can cross a serialization boundary.
        polymorphic(KmpIntent::class) {
            subclass(KmpIntent.OnChallengeClicked::class)
            subclass(KmpIntent.OnChallengeActivateClicked::class)
            subclass(KmpIntent.OnDealClicked::class)
            subclass(KmpIntent.OnRefresh::class)
            subclass(KmpIntent.OnViewAllClicked::class)
            subclass(KmpIntent.OnNearbyStorePressed::class)
            subclass(KmpIntent.OnRebateListClipClicked::class)
            subclass(KmpIntent.OnRebateListCouponSelected::class)
            subclass(KmpIntent.OnRebateDetailsClipClicked::class)
            subclass(KmpIntent.OnContainerListCouponSelected::class)
            subclass(KmpIntent.OnContainerListClipClicked::class)
            subclass(KmpIntent.OnRebateCardVisible::class)
            subclass(KmpIntent.OnRebateDetailsPhoneNumberDialogDismissed::class)
            subclass(KmpIntent.OnRebateDetailsPhoneNumberDialogCtaPressed::class)
            subclass(KmpIntent.OnRebateListPhoneNumberDialogCtaPressed::class)
            subclass(KmpIntent.OnClippedCouponsSelected::class)
            subclass(KmpIntent.OnRedeemedCouponsSelected::class)
            subclass(KmpIntent.OnEditPaypalEmailClicked::class)
            subclass(KmpIntent.OnFindMoreDealsClicked::class)
            subclass(KmpIntent.OnBraleVoClicked::class)

            // Camera capture intents.
            subclass(KmpIntent.OnFlashLightClicked::class)
            subclass(KmpIntent.OnTakePictureClicked::class)
            subclass(KmpIntent.OnPictureCaptured::class)
            subclass(KmpIntent.OnUpdateFlashSupport::class)
            subclass(KmpIntent.OnSubmitPressed::class)

            // Permission dialog intents.
            subclass(KmpIntent.OnPermissionRequest::class)
            subclass(KmpIntent.OnDismissDialog::class)
            subclass(KmpIntent.OnSystemPreferenceRequest::class)

            // Intents for the buttons on the upload result screens.
            subclass(KmpIntent.OnUploadSuccessCtaButtonClicked::class)
            subclass(KmpIntent.OnUploadErrorCloseButtonClicked::class)

            subclass(KmpIntent.OnGalleryPressed::class)

            // Animation and bottom-sheet intents; as with the groups above, the grouping only
            // helps reading, because registration order does not affect lookup.
            subclass(KmpIntent.OnAnimationEnd::class)
            subclass(KmpIntent.OnAnimationLoaded::class)
            subclass(KmpIntent.OnHelpPress::class)
            subclass(KmpIntent.OnSheetDismiss::class)
        }
    }
}

/**
 * Builds the module for outgoing screen data: view states under ViewStateCommon and navigation or
 * auth events under ExternalEvent.
 */
fun createViewStateModule(): SerializersModule {
    return SerializersModule {
        // A contextual registration applies where CommonDisplayError is used through contextual
        // lookup, such as a property marked @Contextual. It does not add CommonDisplayError as a
        // polymorphic subclass.
        contextual(CommonDisplayError::class, CommonDisplayErrorSerializer)

        // Every view state here is paired with an explicit serializer object, so the shape written
        // for each state is set by that object rather than by a generated serializer.
        polymorphic(ViewStateCommon::class) {
            // Within one base, each registered serializer must report a distinct serial name. Two
            // entries sharing a name make module registration throw, because the name is the
            // discriminator used to pick the class back out when decoding.
            subclass(ChallengeListViewState::class, ChallengeListViewSerializer)
            subclass(ChallengeDetailsViewState::class, ChallengeDetailsViewSerializer)
            subclass(ChallengeDetailsCompositeViewState::class, ChallengeDetailsCompositeViewStateSerializer)
            subclass(DealsListViewState::class, DealsListViewStateSerializer)
            subclass(DealDetailsViewState::class, DealDetailsViewStateSerializer)
            // The same explicit pattern covers the nearby stores, rebates, coupon and cashback
            // states.
            subclass(NearbyStoresViewState::class, NearbyStoresViewStateSerializer)
            subclass(RebatesWidgetViewState::class, RebatesWidgetSerializer)
            subclass(CouponDetailsViewState::class, CouponDetailsViewStateSerializer)
            subclass(RebatesListViewState::class, RebatesListSerializer)
            subclass(RebatesListCompositeViewState::class, RebatesListCompositeSerializer)
            subclass(RebatesListCompositeWidgetViewState::class, RebatesListCompositeWidgetSerializer)
            subclass(CashbackBalanceStatusViewState::class, CashbackBalanceStatusSerializer)
            subclass(CashbackBalanceViewState::class, CashbackBalanceSerializer)
            subclass(CashbackEmailViewState::class, CashbackEmailSerializer)
            subclass(CashbackEmailViewState::class, CashbackEmailSerializer)
            subclass(PhoneKeyTileViewState::class, PhoneKeyTileViewStateSerializer)
            // View states for the camera, permission, gallery and upload screens, each with its
            // own serializer.
            subclass(CameraViewState::class, CameraViewStateSerializer)
            subclass(CameraPermissionViewState::class, CameraPermissionViewStateSerializer)
            subclass(BraleVoViewState::class, BraleVoViewStateSerializer)
            subclass(GalleryViewState::class, GalleryViewStateSerializer)
            subclass(UploadBraleVoViewState::class, UploadBraleVoViewStateSerializer)
        }
        // All event classes here use generated serializers. Several nested classes share a simple
        // name, such as DidClickRebate, AuthorizationRequired and DidPressScanReceipt. They can
        // coexist only because their serial names differ.
        polymorphic(ExternalEvent::class) {
            // The back event shared by all screens; the events after it are grouped by the screen
            // type that declares them.
            subclass(CommonExternalEvent.DidPressBack::class)

            subclass(ChallengeListExternalEvent.DidSelectChallenge::class)
            subclass(ChallengeListExternalEvent.DidSelectPromptSignIn::class)
            subclass(ChallengeListExternalEvent.DidSelectPromptSignUp::class)
            subclass(ChallengeListExternalEvent.DidSelectViewAll::class)
            subclass(ChallengeListExternalEvent.ListAuthorizationRequired::class)

            subclass(ChallengeDetailsCompositeExternalEvent.DetailsAuthorizationRequired::class)
            subclass(ChallengeDetailsCompositeExternalEvent.DidSelectNearbyStore::class)
            subclass(ChallengeDetailsCompositeExternalEvent.DidPressScanReceipt::class)

            subclass(DealsListExternalEvent.DidSelectDeal::class)
            subclass(DealsListExternalEvent.DidSelectViewAllDeals::class)

            subclass(RebatesWidgetExternalEvent.DidClickViewAllRebates::class)
            subclass(RebatesWidgetExternalEvent.DidClickWidgetRebate::class)
            subclass(RebatesWidgetExternalEvent.AuthorizationRequired::class)
            subclass(RebatesWidgetExternalEvent.DidClickCashbackBalanceStatus::class)

            subclass(RebatesListExternalEvent.DidClickRebate::class)
            subclass(RebatesListExternalEvent.DidClickViewAll::class)
            subclass(RebatesListExternalEvent.AuthorizationRequired::class)

            // Events for the composite rebate list. DidClickRebate and
            // DidClickCashbackBalanceStatus also appear under
            // RebatesListCompositeWidgetExternalEvent, but as separate classes.
            subclass(RebatesListCompositeExternalEvent.DidClickRebate::class)
            subclass(RebatesListCompositeExternalEvent.RebateListCompositeAuthorizationRequired::class)
            subclass(RebatesListCompositeExternalEvent.DidClickCashbackBalanceStatus::class)
            subclass(RebatesListCompositeExternalEvent.DidSelectClippedCoupons::class)
            subclass(RebatesListCompositeExternalEvent.DidSelectRedeemedCoupons::class)

            // The widget variant registers DidSelectRedeemedCoupons, but it has no clipped-coupons
            // event.
            subclass(RebatesListCompositeWidgetExternalEvent.DidClickRebate::class)
            subclass(RebatesListCompositeWidgetExternalEvent.RebateListCompositeWidgetAuthorizationRequired::class)
            subclass(RebatesListCompositeWidgetExternalEvent.DidClickCashbackBalanceStatus::class)
            subclass(RebatesListCompositeWidgetExternalEvent.DidSelectRedeemedCoupons::class)

            subclass(CouponDetailsExternalEvent.RebateDetailsAuthorizationRequired::class)
            subclass(CouponDetailsExternalEvent.RebateDetailsDidPressBraleVo::class)

            subclass(CashbackBalanceExternalEvent.DidClickAddPaypalEmail::class)
            subclass(CashbackBalanceExternalEvent.DidClickFindMoreDeals::class)

            // BraleVo entry events; the DidPressScanReceipt here is a different class from the one
            // under ChallengeDetailsCompositeExternalEvent.
            subclass(BraleVoExternalEvent.DidPressScanReceipt::class)
            subclass(BraleVoExternalEvent.AuthorizationRequired::class)

            // Camera screen events, covering taking a picture, preview, upload, image movement and
            // its own back event.
            subclass(CameraExternalEvent.DidPressTakePicture::class)
            subclass(CameraExternalEvent.DidPressPreview::class)
            subclass(CameraExternalEvent.DidPressUpload::class)
            subclass(CameraExternalEvent.OnImageMoved::class)
            subclass(CameraExternalEvent.CameraDidPressBack::class)

            subclass(GalleryExternalEvent.OnBackPressed::class)
            subclass(GalleryExternalEvent.DidPressSubmit::class)

            // Navigation events raised by the upload screen.
            subclass(UploadBraleVoExternalEvent.UploadReceiptBackNavigation::class)
            subclass(UploadBraleVoExternalEvent.UploadSuccessCtaGotItNavigation::class)
            subclass(UploadBraleVoExternalEvent.UploadErrorCloseCtaNavigation::class)
        }
    }
}
}
