/*
 * Encodes a button's content into a flat structure holding a type tag, an optional text and an
 * optional icon, and the content's subtype decides which of these are written. The icon is handed
 * to SwiftlyButtonIconSerializer, and SwiftlyButtonViewStateSerializer nests this serializer under
 * its content element. Encoding is one-way: deserialize throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyButtonContentSerializer : KSerializer<SwiftlyButtonContent> {
    /**
     * Element indices come from declaration order, so type is 0, text is 1 and icon is 2. The
     * encode calls below rely on that numbering, and reordering these lines changes which name
     * each value is written under.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyButtonContent",
        SwiftlyButtonContent.serializer().descriptor,
    ) {
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("text", PrimitiveSerialDescriptor("text", PrimitiveKind.STRING))
        element("icon", SwiftlyButtonIconSerializer.descriptor)
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyButtonContent,
    ) {
        encoder.encodeStructure(descriptor) {
            // Each branch writes the type tag first and then only the fields its subtype has. An
            // index that is not written is simply absent, so Text("OK") gives type "Text" and text
            // "OK", with no icon key in a JSON output.
            when (value) {
                is SwiftlyButtonContent.Icon -> {
                    encodeStringElement(SwiftlyButtonContentSerializer.descriptor, 0, "Icon")
                    encodeSerializableElement(
                        SwiftlyButtonContentSerializer.descriptor,
                        2,
                        SwiftlyButtonIconSerializer,
                        value.icon
                    )
                }

                is SwiftlyButtonContent.IconWithText -> {
                    encodeStringElement(SwiftlyButtonContentSerializer.descriptor, 0, "IconWithText")
                    encodeStringElement(
                        SwiftlyButtonContentSerializer.descriptor,
                        1,
                        value.text
                    )
                    encodeSerializableElement(
                        SwiftlyButtonContentSerializer.descriptor,
                        2,
                        SwiftlyButtonIconSerializer,
                        value.icon
                    )
                }

                is SwiftlyButtonContent.Text -> {
                    encodeStringElement(SwiftlyButtonContentSerializer.descriptor, 0, "Text")
                    encodeStringElement(
                        SwiftlyButtonContentSerializer.descriptor,
                        1,
                        value.text
                    )
                }

                // Animated content writes no elements.
                is SwiftlyButtonContent.AnimatedIcon -> {
                }

                is SwiftlyButtonContent.AnimatedIconWithText -> {
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyButtonContent {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
