/*
 * Encodes an image view state as up to six elements, delegating the nested source to
 * ImageSourceSerializer and turning size, padding and background into text. The descriptor fixes
 * the indices as id 0, source 1, size 2, padding 3, background 4 and skeleton 5, and serialize
 * writes them in that order. Decoding is not offered.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] for [SwiftlyImageViewState].
 *
 * Specialized serializer for Image view state, using [ImageSourceSerializer] for the source.
 */
object ImageViewStateSerializer : KSerializer<SwiftlyImageViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyImageViewState", SwiftlyImageViewState.serializer().descriptor) {
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("source", ImageSourceSerializer.descriptor)
        element("size", PrimitiveSerialDescriptor("size", PrimitiveKind.STRING))
        element("padding", PrimitiveSerialDescriptor("padding", PrimitiveKind.STRING))
        element("background", PrimitiveSerialDescriptor("background", PrimitiveKind.STRING))
        element("skeleton", PrimitiveSerialDescriptor("skeleton", PrimitiveKind.BOOLEAN))
    }

    override fun serialize(encoder: Encoder, value: SwiftlyImageViewState) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            val source = value.source
            // A null source is left out rather than encoded as null, so in that case the output
            // has no source element at all.
            if (source != null) {
                encodeSerializableElement(descriptor, 1, ImageSourceSerializer, source)
            }
            // These three values are stored as whatever their toString returns, so their encoded
            // form changes if those types change their string form.
            encodeStringElement(descriptor, 2, value.size.toString())
            encodeStringElement(descriptor, 3, value.padding.toString())
            encodeStringElement(descriptor, 4, value.background.toString())
            encodeBooleanElement(descriptor, 5, value.skeleton)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyImageViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
