/*
 * Encodes a button icon as two string elements, the icon and its orientation, and serves as the
 * nested serializer for the icon element of button content. Decoding throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyButtonIconSerializer : KSerializer<SwiftlyButtonIcon> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyButtonIcon",
        SwiftlyButtonIcon.serializer().descriptor,
    ) {
        element("icon", PrimitiveSerialDescriptor("icon", PrimitiveKind.STRING))
        element("orientation", PrimitiveSerialDescriptor("orientation", PrimitiveKind.STRING))
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyButtonIcon,
    ) {
        encoder.encodeStructure(descriptor) {
            // Both values are written through their name property, so the output follows the names
            // in the icon and orientation types, and renaming one changes the encoded text.
            encodeStringElement(descriptor, 0, value.icon.name)
            encodeStringElement(descriptor, 1, value.orientation.name)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyButtonIcon {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
