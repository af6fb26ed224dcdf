/*
 * Writes a RebatesListViewState as a nine-element structure. It covers the common view state, the
 * phone-number dialog and its success alert, the vertical and horizontal lists, the CTA visibility
 * flag and the common screen state. serialize opens a single structure from the descriptor and
 * calls one private CompositeEncoder extension per element, each writing at a fixed index. Nested
 * states go through their own serializers from app.ui.serializers, while the three flags are
 * written as plain booleans. Only encoding is supported.
 */
package app.rebates.serializer

import app.ui.serializers.CommonScreenViewStateSerializer
import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.HorizontalListViewStateSerializer
import app.ui.serializers.SwiftlyAlertViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import app.ui.serializers.SwiftlyVerticalListViewStateSerializer

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.loyalty.rebates.RebatesListViewState

import kotlinx.serialization.KSerializer

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

// Encode-only serializer; absent optional elements are skipped.
object RebatesListSerializer : KSerializer<RebatesListViewState> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "RebatesListViewState",
            RebatesListViewState.serializer().descriptor,
        ) {
            // Indices come from declaration order, running from 0 for commonViewState to 8 for
            // commonScreenViewState. Each helper below hardcodes its index, so inserting an
            // element in the middle shifts every later index, and the helpers must be changed to
            // match.
            element("commonViewState", CommonViewStateSerializer.descriptor)
            // The flags use primitive BOOLEAN descriptors, which match the encodeBooleanElement
            // calls in their helpers.
            element("showPhoneNumberRequiredDialog", PrimitiveSerialDescriptor("showPhoneNumberRequiredDialog", PrimitiveKind.BOOLEAN))
            element("phoneNumberDialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
            element("showPhoneUpdateSuccess", PrimitiveSerialDescriptor("showPhoneUpdateSuccess", PrimitiveKind.BOOLEAN))
            element("phoneUpdateSuccessViewState", SwiftlyAlertViewStateSerializer.descriptor)
            element("verticalListViewState", SwiftlyVerticalListViewStateSerializer.descriptor)
            element("horizontalListViewState", HorizontalListViewStateSerializer.descriptor)
            element("hideCtaButton", PrimitiveSerialDescriptor("hideCtaButton", PrimitiveKind.BOOLEAN))
            element("commonScreenViewState", CommonScreenViewStateSerializer.descriptor)
        }

    override fun deserialize(decoder: Decoder): RebatesListViewState {
        // Unlike the sibling serializers, this throws NotImplementedError. That is an Error rather
        // than an Exception, so a catch of Exception around decoding will not intercept it.
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: RebatesListViewState) {
        // Calls run in index order, so formats that write elements one after another emit them in
        // descriptor order. Nullable elements can leave gaps: for example, a null dialog state
        // yields element 1 followed directly by element 3.
        encoder.encodeStructure(descriptor) {
            encodeCommonViewState(value.commonViewState)
            encodeShowPhoneNumberRequiredDialog(value.showPhoneNumberRequiredDialog)
            encodeDialogViewState(value.phoneNumberDialogViewState)
            encodeShowPhoneUpdateSuccess(value.showPhoneUpdateSuccess)
            encodeAlertViewState(value.phoneUpdateSuccessViewState)
            encodeVerticalListViewState(value.verticalListViewState)
            encodeHorizontalListViewState(value.horizontalListViewState)
            encodeHideCtaButton(value.hideCtaButton)
            encodeCommonScreenViewState(value.commonScreenViewState)
        }
    }

    private fun CompositeEncoder.encodeCommonViewState(commonViewState: CommonViewState) {
        encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, commonViewState)
    }

    private fun CompositeEncoder.encodeShowPhoneNumberRequiredDialog(showPhoneNumberRequiredDialog: Boolean) {
        // Flags are always written, false included, so every encoded value carries all three
        // booleans.
        encodeBooleanElement(descriptor, 1, showPhoneNumberRequiredDialog)
    }

    private fun CompositeEncoder.encodeDialogViewState(phoneNumberDialogViewState: SwiftlyDialogViewState?) {
        // The dialog, alert and both list states share this pattern: null means the element is
        // left out entirely rather than encoded as null.
        if (phoneNumberDialogViewState != null)
            encodeSerializableElement(descriptor, 2, SwiftlyDialogViewStateSerializer, phoneNumberDialogViewState)
    }

    private fun CompositeEncoder.encodeShowPhoneUpdateSuccess(showPhoneUpdateSuccess: Boolean) {
        encodeBooleanElement(descriptor, 3, showPhoneUpdateSuccess)
    }

    private fun CompositeEncoder.encodeAlertViewState(phoneUpdateSuccessViewState: SwiftlyAlertViewState?) {
        if (phoneUpdateSuccessViewState != null)
            encodeSerializableElement(descriptor, 4, SwiftlyAlertViewStateSerializer, phoneUpdateSuccessViewState)
    }

    private fun CompositeEncoder.encodeVerticalListViewState(verticalListViewState: SwiftlyVerticalListViewState?) {
        if (verticalListViewState != null)
            encodeSerializableElement(descriptor, 5, SwiftlyVerticalListViewStateSerializer, verticalListViewState)
    }

    private fun CompositeEncoder.encodeHorizontalListViewState(horizontalListViewState: SwiftlyHorizontalListViewState?) {
        if (horizontalListViewState != null)
            encodeSerializableElement(descriptor, 6, HorizontalListViewStateSerializer, horizontalListViewState)
    }

    private fun CompositeEncoder.encodeHideCtaButton(hideCtaButton: Boolean) {
        encodeBooleanElement(descriptor, 7, hideCtaButton)
    }

    private fun CompositeEncoder.encodeCommonScreenViewState(commonScreenViewState: CommonScreenViewState) {
        // commonScreenViewState is non-null, so it is always present and always closes the
        // structure as element 8.
        encodeSerializableElement(descriptor, 8, CommonScreenViewStateSerializer, commonScreenViewState)
    }
}
