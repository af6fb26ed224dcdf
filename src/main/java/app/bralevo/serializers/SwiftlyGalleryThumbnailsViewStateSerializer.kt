/*
 * Encodes the three SwiftlyGalleryThumbnailsViewState subtypes, One, Two and Three, into one
 * shared six-element structure in which id and isEnabled are common to all. Private
 * CompositeEncoder extensions bind each field to its fixed index. serialize calls them in
 * ascending index order inside one beginStructure/endStructure pair, with the subtype branch in
 * the middle. Decoding is refused.
 */
package app.bralevo.serializers

import com.caltano.platform.ui.componentCore.camera.SwiftlyGalleryThumbnailsViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SwiftlyGalleryThumbnailsViewStateSerializer :
    KSerializer<SwiftlyGalleryThumbnailsViewState> {

    /**
     * lowerImagePath, middleImagePath and higherImagePath take indices 2, 3 and 4. A given value
     * fills only some of them, so readers of the output must not expect all three.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "SwiftlyGalleryThumbnailsViewState",
            SwiftlyGalleryThumbnailsViewState.serializer().descriptor,
        ) {
            element("id", String.serializer().descriptor)
            element("type", String.serializer().descriptor)
            element("lowerImagePath", String.serializer().descriptor)
            element("middleImagePath", String.serializer().descriptor)
            element("higherImagePath", String.serializer().descriptor)
            element("isEnabled", Boolean.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: SwiftlyGalleryThumbnailsViewState) {
        val composite = encoder.beginStructure(descriptor)
        // id at index 0 and isEnabled at index 5 are written for every subtype, before and after
        // the subtype branch.
        composite.writeStringAt(value = value.id, index = 0)

        // The subtype name goes into "type"; only the image paths that subtype has are written.
        when (value) {
            is SwiftlyGalleryThumbnailsViewState.One -> {
                composite.writeType(value = "One")
                composite.writeLowerImagePath(value = value.lowerImagePath)
            }
            is SwiftlyGalleryThumbnailsViewState.Two -> {
                // For example, Two writes id, "Two", lowerImagePath at 2, higherImagePath at 4 and
                // then isEnabled. Index 3 is skipped, so the middle path is absent rather than
                // empty.
                composite.writeType(value = "Two")
                composite.writeLowerImagePath(value = value.lowerImagePath)
                composite.writeHigherImagePath(value = value.higherImagePath)
            }
            is SwiftlyGalleryThumbnailsViewState.Three -> {
                composite.writeType(value = "Three")
                composite.writeLowerImagePath(value = value.lowerImagePath)
                composite.writeMiddleImagePath(value = value.middleImagePath)
                composite.writeHigherImagePath(value = value.higherImagePath)
            }
        }

        composite.writeIsEnabled(value = value.isEnabled)
        composite.endStructure(descriptor)
    }

    /**
     * Only id goes through this index-taking helper, and every other field uses a helper with a
     * fixed index. Inside these extensions, descriptor resolves to this object's descriptor.
     */
    private fun CompositeEncoder.writeStringAt(value: String, index: Int) {
        this.encodeStringElement(descriptor, index = index, value = value)
    }

    private fun CompositeEncoder.writeType(value: String) {
        this.encodeStringElement(descriptor, index = 1, value = value)
    }

    private fun CompositeEncoder.writeLowerImagePath(value: String) {
        this.encodeStringElement(descriptor, index = 2, value = value)
    }

    private fun CompositeEncoder.writeMiddleImagePath(value: String) {
        this.encodeStringElement(descriptor, index = 3, value = value)
    }

    private fun CompositeEncoder.writeHigherImagePath(value: String) {
        this.encodeStringElement(descriptor, index = 4, value = value)
    }

    private fun CompositeEncoder.writeIsEnabled(value: Boolean) {
        this.encodeBooleanElement(descriptor, index = 5, value = value)
    }

    /**
     * Any attempt to decode fails with NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): SwiftlyGalleryThumbnailsViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
