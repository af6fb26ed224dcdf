/*
 * Writes a GalleryViewState as a six-element structure through kotlinx.serialization, and refuses
 * decoding. The descriptor fixes each element's name and index. The serialize method writes the
 * properties in that same index order and nests the common view state, icon button and camera
 * action button serializers for the composite parts.
 */
package app.ui.serializers

import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryViewState
import app.bralevo.serializers.SwiftlyCameraActionButtonViewStateSerializer
import app.serializers.IconButtonViewStateSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
object GalleryViewStateSerializer : KSerializer<GalleryViewState> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "GalleryViewState",
        GalleryViewState.serializer().descriptor,
    ) {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        // The preview paths use a ListSerializer of strings, so they are encoded as a collection.
        // This element is always written, so an empty list still produces the key.
        element("imagePreviewPaths", ListSerializer(String.serializer()).descriptor)
        element("backButtonViewState", IconButtonViewStateSerializer.descriptor)
        element("deleteButtonViewState", IconButtonViewStateSerializer.descriptor)
        element("imagePositionIndicator", String.serializer().descriptor)
        element("sendActionButton", SwiftlyCameraActionButtonViewStateSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: GalleryViewState): Unit = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, value.commonViewState)
        encodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), value.imagePreviewPaths)
        encodeSerializableElement(descriptor, 2, IconButtonViewStateSerializer, value.backButtonViewState)
        // The delete button here and the send action button at index 5 are skipped when null, so
        // those keys may be absent. The other four elements are always written.
        value.deleteButtonViewState?.let { encodeSerializableElement(descriptor, 3, IconButtonViewStateSerializer, it) }
        // The position indicator is written as a plain string to match the String descriptor at
        // index 4.
        encodeStringElement(descriptor, 4, value.imagePositionIndicator)
        value.sendActionButton?.let { encodeSerializableElement(descriptor, 5, SwiftlyCameraActionButtonViewStateSerializer, it) }
    }

    /**
     * Encoding only: decoding throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): GalleryViewState = throw NotImplementedError("Deserialization is not supported.")
}
