/*
 * Encodes the headline view state hierarchy as a type label plus id and title, with one extra
 * field for the two subtypes that carry it. The descriptor fixes the indices as type 0, id 1,
 * title 2, icon 3 and chipState 4. Serialize writes the subtype-specific elements inside the when,
 * then id and title after it, so every subtype emits at least three elements. Decoding is not
 * offered.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] for [SwiftlyHeadlineViewState].
 *
 * Specialized serializer for the Headline sealed hierarchy.
 */
object HeadlineViewStateSerializer : KSerializer<SwiftlyHeadlineViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SwiftlyHeadlineViewState", SwiftlyHeadlineViewState.serializer().descriptor) {
        element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
        element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
        element("title", PrimitiveSerialDescriptor("title", PrimitiveKind.STRING))
        element("icon", PrimitiveSerialDescriptor("icon", PrimitiveKind.STRING))
        element("chipState", PrimitiveSerialDescriptor("chipState", PrimitiveKind.STRING))
    }

    override fun serialize(encoder: Encoder, value: SwiftlyHeadlineViewState) {
        encoder.encodeStructure(descriptor) {
            when (value) {
                is SwiftlyHeadlineViewState.Simple -> encodeStringElement(descriptor, 0, "Simple")
                is SwiftlyHeadlineViewState.Skeleton -> encodeStringElement(descriptor, 0, "Skeleton")
                is SwiftlyHeadlineViewState.ViewAll -> encodeStringElement(descriptor, 0, "ViewAll")
                is SwiftlyHeadlineViewState.WithFilterChip -> {
                    // Elements reach the encoder in call order, not index order: a WithFilterChip
                    // state writes type, then chipState at index 4, then id and title, and
                    // WithIcon likewise writes icon before id.
                    encodeStringElement(descriptor, 0, "WithFilterChip")
                    // The chip state and icon are written as their name text, so the output
                    // carries that label string rather than a nested structure.
                    encodeStringElement(descriptor, 4, value.chipState.name)
                }
                is SwiftlyHeadlineViewState.WithIcon -> {
                    encodeStringElement(descriptor, 0, "WithIcon")
                    encodeStringElement(descriptor, 3, value.icon.name)
                }
            }
            encodeStringElement(descriptor, 1, value.id)
            encodeStringElement(descriptor, 2, value.title)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyHeadlineViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
