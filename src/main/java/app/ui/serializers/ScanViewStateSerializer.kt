/*
 * Writes either variant of SwiftlyScanViewState as one flat structure with seven declared
 * elements. Each value is tagged with a fixed type string and a subtype that names the variant.
 * serialize branches on the variant, calls encodeBase for the fields both variants share, and then
 * adds the tags and the one field that only that variant has. Fields a variant lacks are left out,
 * so a Default value never writes index 5 and a Request never writes index 6. Decoding is not
 * supported and throws.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.scan.SwiftlyScanViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object ScanViewStateSerializer : KSerializer<SwiftlyScanViewState> {
    /**
     * The position of each element call is its index in serialize and encodeBase: id 0, type 1,
     * subtype 2, descriptionText 3, headline 4, button 5, flashlight toggle 6.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "SwiftlyScanViewState",
            SwiftlyScanViewState.serializer().descriptor,
        ) {
            element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
            element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
            element("subtype", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
            element("descriptionText", String.serializer().descriptor)
            element(
                "swiftlyHeadlineViewState",
                SwiftlyHeadlineViewState.serializer().descriptor,
            )
            element(
                "swiftlyButtonViewState",
                SwiftlyButtonViewStateSerializer.descriptor,
            )
            element(
                "flashlightToggleViewState",
                SwiftlyRowViewState.serializer().descriptor,
            )
        }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyScanViewState,
    ) {
        encoder.encodeStructure(descriptor) {
            // For a Default value the output holds indices 0, 3 and 4 from encodeBase, then type
            // "SwiftlyScanViewState", subtype "Default" and the flashlight row at 6.
            when (value) {
                is SwiftlyScanViewState.Default -> {
                    encodeBase(
                        this,
                        value.id,
                        value.descriptionText,
                        value.swiftlyHeadlineViewState,
                    )
                    // Index 1 gets the same constant in both branches, so only the subtype at
                    // index 2 tells the variants apart.
                    encodeStringElement(
                        ScanViewStateSerializer.descriptor,
                        1,
                        "SwiftlyScanViewState",
                    )
                    encodeStringElement(ScanViewStateSerializer.descriptor, 2, "Default")
                    // Only Default carries a flashlight toggle, and it is written with the
                    // generated SwiftlyRowViewState serializer.
                    encodeSerializableElement(
                        ScanViewStateSerializer.descriptor,
                        6,
                        SwiftlyRowViewState.serializer(),
                        value.flashlightToggleViewState,
                    )
                }
                is SwiftlyScanViewState.Request -> {
                    encodeBase(
                        this,
                        value.id,
                        value.descriptionText,
                        value.swiftlyHeadlineViewState,
                    )
                    encodeStringElement(
                        ScanViewStateSerializer.descriptor,
                        1,
                        "SwiftlyScanViewState",
                    )
                    encodeStringElement(ScanViewStateSerializer.descriptor, 2, "Request")
                    // Only Request carries a button, written through
                    // SwiftlyButtonViewStateSerializer, and index 6 stays unwritten for this
                    // variant.
                    encodeSerializableElement(
                        ScanViewStateSerializer.descriptor,
                        5,
                        SwiftlyButtonViewStateSerializer,
                        value.swiftlyButtonViewState,
                    )
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder) = throw NotImplementedError("Deserialization is not supported.")

    /**
     * Writes only the three shared fields: the id at 0, the description at 3 and the headline at 4
     * through HeadlineViewStateSerializer. Callers must still write indices 1 and 2 and their
     * variant's own field.
     */
    private fun encodeBase(
        encoder: CompositeEncoder,
        id: String,
        descriptionText: String,
        swiftlyHeadlineViewState: SwiftlyHeadlineViewState.Simple,
    ) {
        encoder.encodeStringElement(ScanViewStateSerializer.descriptor, 0, id)
        encoder.encodeStringElement(ScanViewStateSerializer.descriptor, 3, descriptionText)
        encoder.encodeSerializableElement(
            ScanViewStateSerializer.descriptor,
            4,
            HeadlineViewStateSerializer,
            swiftlyHeadlineViewState,
        )
    }
}
