/*
 * Encodes an image source as a type tag at index 0, adding the URL at index 1 only for remote
 * sources. Semantic and raw sources carry no further data here, so their output is just the tag.
 * Decoding is not offered, and deserialize is declared to return the remote subtype.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] for [SwiftlyImageSource].
 *
 * Encodes the source type, plus the URL for [SwiftlyImageSource.Remote] sources.
 */
object ImageSourceSerializer : KSerializer<SwiftlyImageSource> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyImageSource", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)) {
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("urlString", PrimitiveSerialDescriptor("urlString", PrimitiveKind.STRING))
    }

    override fun serialize(encoder: Encoder, value: SwiftlyImageSource) {
        encoder.encodeStructure(descriptor) {
            // Example: a Remote source with urlString "x" writes type REMOTE and urlString "x",
            // while a Semantic source writes only type SEMANTIC. These tags are upper-case, unlike
            // the subtype labels written by the headline serializer.
            when (value) {
                is SwiftlyImageSource.Remote -> {
                    encodeStringElement(descriptor, 0, "REMOTE")
                    encodeStringElement(descriptor, 1, value.urlString)
                }
                is SwiftlyImageSource.Semantic -> {
                    encodeStringElement(descriptor, 0, "SEMANTIC")
                }
                is SwiftlyImageSource.Raw -> {
                    encodeStringElement(descriptor, 0, "RAW")
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyImageSource.Remote {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
