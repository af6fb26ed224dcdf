/*
 * Encodes a deal details view state as a six-field structure for kotlinx.serialization: common
 * view state, the deal card, headline text, footer title, footer text and the phone key tile flag.
 * The descriptor fixes each field's name and index, and serialize writes the values against those
 * indices, so the two must change together.
 */
package app.deals.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.HeadlineViewStateSerializer
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsViewState
import com.caltano.platform.ui.componentCore.SwiftlyDealCardCoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object DealDetailsViewStateSerializer : KSerializer<DealDetailsViewState> {
    override fun deserialize(decoder: Decoder): DealDetailsViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    /**
     * Element order here sets the indices 0 to 5 that serialize writes to, so inserting or
     * reordering an element shifts every later index.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("DealDetailsViewState", DealDetailsViewState.serializer().descriptor) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("deal", SwiftlyDealCardCoreViewState.serializer().descriptor)
        element("headlineMessage", PrimitiveSerialDescriptor("headlineMessage", PrimitiveKind.STRING))
        element("footerTitle", SwiftlyHeadlineViewState.serializer().descriptor)
        element("footerContent", PrimitiveSerialDescriptor("footerContent", PrimitiveKind.STRING))
        element("showPhoneKeyTile", PrimitiveSerialDescriptor("showPhoneKeyTile", PrimitiveKind.BOOLEAN))
    }

    /**
     * Writes all six elements inside one encodeStructure block, which begins and ends the
     * structure, in ascending index order, with nested values written by the serializer named at
     * each call.
     */
    override fun serialize(encoder: Encoder, value: DealDetailsViewState) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, value.commonViewState)
            encodeSerializableElement(descriptor, 1, SwiftlyDealCardCoreViewStateSerializer, value.deal)
            encodeStringElement(descriptor, 2, value.headlineMessage)
            encodeSerializableElement(descriptor, 3, HeadlineViewStateSerializer, value.footerTitle)
            encodeStringElement(descriptor, 4, value.footerContent)
            encodeBooleanElement(descriptor, 5, value.showPhoneKeyTile)
        }
    }
}
