/*
 * Writes a CouponDetailsViewState as a fourteen-element structure through kotlinx.serialization,
 * and refuses to read one back. The descriptor fixes each element's name and index. The serialize
 * method walks the value's properties in index order, and one private CompositeEncoder extension
 * per property writes its element at the matching index with the serializer named in the
 * descriptor. Nullable properties are written only when present, so their keys can be missing from
 * the output. Each writer must use the index its descriptor entry was declared at, so adding or
 * reordering an entry means updating the matching index in its writer.
 */
package app.ui.serializers

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import serializers.CouponCoreSerializer

@OptIn(ExperimentalSerializationApi::class)
object CouponDetailsViewStateSerializer : KSerializer<CouponDetailsViewState> {

    /**
     * Element indices come from declaration order here, so commonViewState is 0 and
     * commonScreenViewState is 13. The names declared here, not the property names, become the
     * output keys.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "CouponDetailsViewState",
        CouponDetailsViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("couponCoreState", CouponCoreSerializer.descriptor)
        // Index 2 is filled from the value's couponCtaButtonViewState, so that button appears
        // under the key clipButtonViewState.
        element("clipButtonViewState", SwiftlyButtonViewStateSerializer.descriptor)
        element("errorViewState", SwiftlyEmptyStateViewStateSerializer.descriptor)
        element("toastAlertViewState", SwiftlyAlertViewStateSerializer.descriptor)
        element(
            "showPhoneNumberRequiredDialog",
            PrimitiveSerialDescriptor("showPhoneNumberRequiredDialog", PrimitiveKind.BOOLEAN),
        )
        // Index 6 carries the value's phoneNumberDialogViewState under this name.
        element("phoneInputDialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
        element("cashBackHowItWorksHeadLineViewState", HeadlineViewStateSerializer.descriptor)
        element(
            "cashBackHowItWorksDescription",
            PrimitiveSerialDescriptor("cashBackHowItWorksDescription", PrimitiveKind.STRING),
        )
        element("termsAndConditionsHeadlineViewState", HeadlineViewStateSerializer.descriptor)
        element(
            "termsAndConditionsDetails",
            PrimitiveSerialDescriptor("termsAndConditionsDetails", PrimitiveKind.STRING),
        )
        element("showPhoneKeyTile", PrimitiveSerialDescriptor("showPhoneKeyTile", PrimitiveKind.BOOLEAN))
        element("showBraleVo", PrimitiveSerialDescriptor("showBraleVo", PrimitiveKind.BOOLEAN))
        element("commonScreenViewState", CommonScreenViewStateSerializer.descriptor)
    }

    /**
     * Runs inside encodeStructure, which opens the structure with this descriptor and closes it
     * after the block. The writers are called in index order 0 to 13, and streaming formats such
     * as JSON keep that as the key order.
     */
    override fun serialize(encoder: Encoder, value: CouponDetailsViewState): Unit = encoder.encodeStructure(descriptor) {
        writeCommonViewState(value.commonViewState)
        writeCouponCore(value.couponCoreState)
        writeCouponCtaButton(value.couponCtaButtonViewState)
        writeErrorState(value.errorViewState)
        writeToastAlert(value.toastAlertViewState)

        writeShowPhoneNumberRequiredDialog(value.showPhoneNumberRequiredDialog)
        writePhoneNumberDialog(value.phoneNumberDialogViewState)

        writeCashBackHeadline(value.cashBackHowItWorksHeadLineViewState)
        writeCashBackDescription(value.cashBackHowItWorksDescription)

        writeTermsAndConditionsHeadline(value.termsAndConditionsHeadlineViewState)
        writeTermsAndConditionsDetails(value.termsAndConditionsDetails)

        writeShowPhoneKeyTile(value.showPhoneKeyTile)
        writeShowBraleVo(value.showBraleVo)

        writeCommonScreen(value.commonScreenViewState)
    }

    private fun CompositeEncoder.writeCommonViewState(commonViewState: CommonViewState) =
        encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, commonViewState)

    private fun CompositeEncoder.writeCouponCore(couponCore: SwiftlyCouponCoreViewState) =
        encodeSerializableElement(descriptor, 1, CouponCoreSerializer, couponCore)

    private fun CompositeEncoder.writeCouponCtaButton(button: SwiftlyButtonViewState) =
        encodeSerializableElement(descriptor, 2, SwiftlyButtonViewStateSerializer, button)

    private fun CompositeEncoder.writeErrorState(errorState: SwiftlyEmptyStateViewState) =
        encodeSerializableElement(descriptor, 3, SwiftlyEmptyStateViewStateSerializer, errorState)

    /**
     * A null toast writes nothing, so the output has no toastAlertViewState key rather than a null
     * value. The other nullable writers below follow the same rule.
     */
    private fun CompositeEncoder.writeToastAlert(toastAlert: ToastAlertViewState?) {
        toastAlert?.let { encodeSerializableElement(descriptor, 4, SwiftlyAlertViewStateSerializer, it) }
    }

    private fun CompositeEncoder.writeShowPhoneNumberRequiredDialog(showPhoneNumberRequiredDialog: Boolean) =
        encodeBooleanElement(descriptor, 5, showPhoneNumberRequiredDialog)

    private fun CompositeEncoder.writePhoneNumberDialog(phoneNumberDialog: SwiftlyDialogViewState?) {
        phoneNumberDialog?.let { encodeSerializableElement(descriptor, 6, SwiftlyDialogViewStateSerializer, it) }
    }

    private fun CompositeEncoder.writeCashBackHeadline(cashBackHeadline: SwiftlyHeadlineViewState?) {
        cashBackHeadline?.let { encodeSerializableElement(descriptor, 7, HeadlineViewStateSerializer, it) }
    }

    /**
     * The description is written as a plain string element at index 8, not through a serializer,
     * to match its STRING primitive descriptor.
     */
    private fun CompositeEncoder.writeCashBackDescription(cashBackDescription: String?) {
        cashBackDescription?.let { encodeStringElement(descriptor, 8, cashBackDescription) }
    }

    /**
     * Unlike the cash-back headline at index 7, this headline is non-null and is always written at
     * index 9, though both use HeadlineViewStateSerializer.
     */
    private fun CompositeEncoder.writeTermsAndConditionsHeadline(termsAndConditionsHeadline: SwiftlyHeadlineViewState) =
        encodeSerializableElement(descriptor, 9, HeadlineViewStateSerializer, termsAndConditionsHeadline)

    private fun CompositeEncoder.writeTermsAndConditionsDetails(termsAndConditionsDetails: String?) {
        termsAndConditionsDetails?.let { encodeStringElement(descriptor, 10, termsAndConditionsDetails) }
    }

    /**
     * The booleans at indices 5, 11 and 12 are always written, so a false value appears explicitly
     * rather than being left out.
     */
    private fun CompositeEncoder.writeShowPhoneKeyTile(showPhoneKeyTile: Boolean) =
        encodeBooleanElement(descriptor, 11, showPhoneKeyTile)

    private fun CompositeEncoder.writeShowBraleVo(showBraleVo: Boolean) =
        encodeBooleanElement(descriptor, 12, showBraleVo)

    private fun CompositeEncoder.writeCommonScreen(commonScreenViewState: CommonScreenViewState) =
        encodeSerializableElement(descriptor, 13, CommonScreenViewStateSerializer, commonScreenViewState)

    /**
     * Encoding only: any attempt to decode this type throws NotImplementedError, so this
     * serializer cannot restore a saved state.
     */
    override fun deserialize(decoder: Decoder): CouponDetailsViewState = throw NotImplementedError("Deserialization is not supported.")
}
