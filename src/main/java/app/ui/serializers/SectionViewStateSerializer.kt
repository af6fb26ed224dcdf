/*
 * Writes a SwiftlySectionViewState as a five-element structure, with serialize calling one private
 * helper per field, in index order, inside a single encodeStructure block. The header and footer
 * texts are optional and are left out of the output when null. The row list goes through
 * KmpListSerializer wrapped around SwiftlyRowViewStateSerializer, and the footer alignment becomes
 * a plain string. Decoding is not supported and throws.
 */
package app.ui.serializers

import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState.FooterAlignment
import kmp.KmpListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SectionViewStateSerializer : KSerializer<SwiftlySectionViewState> {
    /**
     * Element order gives the indices that the helpers hard-code: id 0, headerText 1, footText 2,
     * sections 3, footerAlignment 4.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "SwiftlySectionViewState",
            SwiftlySectionViewState.serializer().descriptor,
        ) {
            element("id", String.serializer().descriptor)
            element("headerText", String.serializer().descriptor)
            element("footText", String.serializer().descriptor)
            element("sections", KmpListSerializer(SwiftlyRowViewStateSerializer).descriptor)
            element("footerAlignment", String.serializer().descriptor)
        }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlySectionViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeId(this, value.id)
            encodeHeaderText(this, value.headerText)
            encodeFootText(this, value.footText)
            encodeSections(this, value.sections)
            encodeFooterAlignment(this, value.footerAlignment)
        }
    }

    override fun deserialize(decoder: Decoder) = throw UnsupportedOperationException("Deserialization is not supported.")

    private fun encodeId(
        encoder: CompositeEncoder,
        id: String,
    ) {
        encoder.encodeStringElement(descriptor, 0, id)
    }

    private fun encodeHeaderText(
        encoder: CompositeEncoder,
        headerText: String?,
    ) {
        // A null header writes nothing at index 1, and the helpers after it still run.
        headerText?.let { encoder.encodeStringElement(descriptor, 1, it) }
    }

    private fun encodeFootText(
        encoder: CompositeEncoder,
        footText: String?,
    ) {
        footText?.let { encoder.encodeStringElement(descriptor, 2, it) }
    }

    private fun encodeSections(
        encoder: CompositeEncoder,
        sections: KmpList<SwiftlyRowViewState>,
    ) {
        // A new KmpListSerializer is built on each call, matching the one used for the
        // descriptor's element 3, and the call is made even when the list is empty.
        encoder.encodeSerializableElement(descriptor, 3, KmpListSerializer(SwiftlyRowViewStateSerializer), sections)
    }

    private fun encodeFooterAlignment(
        encoder: CompositeEncoder,
        footerAlignment: FooterAlignment,
    ) {
        // Because this when is used as a value, it must name every FooterAlignment case, so adding
        // a case fails to compile until it is mapped here. For example, Center is written as
        // "Center".
        val alignment =
            when (footerAlignment) {
                FooterAlignment.Start -> "Start"
                FooterAlignment.Center -> "Center"
                FooterAlignment.End -> "End"
            }
        encoder.encodeStringElement(descriptor, 4, alignment)
    }
}
