/*
 * Turns a challenge card view state into a structured record keyed by the element names in its
 * descriptor. serialize first writes the id and a type string naming the variant. A Skeleton stops
 * there. Each Content variant goes through encodeValues, which adds the fields that variant
 * carries, then the image, brand, title and description every Content shares, and finally the flag
 * when one is set. Every write picks its field by its index in descriptor, so the element list and
 * those indices must stay in step.
 */
package loyalty.challenge.serializer

import app.ui.serializers.ImageViewStateSerializer
import app.ui.serializers.StatusTagViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import app.ui.serializers.SwiftlyDividerViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeCardViewStateSerializer : KSerializer<SwiftlyChallengeCardViewState> {
    /**
     * The element order fixes the indices used by the encode calls below: id 0, type 1, image 2,
     * brandName 3, challengeTitle 4, challengeDescription 5, progress 6, cta 7, statusTag 8,
     * divider 9, flag 10. Inserting or moving an element shifts those numbers and would send
     * values out under the wrong names.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serialName = "SwiftlyChallengeCardViewState",
            SwiftlyChallengeCardViewState.serializer().descriptor,
        ) {
            element("id", PrimitiveSerialDescriptor("id", PrimitiveKind.STRING))
            element("type", PrimitiveSerialDescriptor("type", PrimitiveKind.STRING))
            element("image", SwiftlyImageViewState.serializer().descriptor)
            element("brandName", PrimitiveSerialDescriptor("brandName", PrimitiveKind.STRING))
            element("challengeTitle", PrimitiveSerialDescriptor("challengeTitle", PrimitiveKind.STRING))
            element(
                "challengeDescription",
                PrimitiveSerialDescriptor("challengeDescription", PrimitiveKind.STRING),
            )
            element("progress", SwiftlyProgressBarViewState.serializer().descriptor)
            // cta is described by the project's button serializer, the same serializer
            // encodeValues uses when it writes activateCta at index 7.
            element("cta", SwiftlyButtonViewStateSerializer.descriptor)
            element("statusTag", SwiftlyStatusTagViewState.serializer().descriptor)
            element("divider", SwiftlyDividerViewState.serializer().descriptor)
            element("flag", SwiftlyFlagViewState.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): SwiftlyChallengeCardViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyChallengeCardViewState,
    ) {
        // beginStructure opens one record per card. run makes the CompositeEncoder the receiver,
        // so the private extension helpers below can be called directly. endStructure runs only
        // after the variant-specific and shared elements are all written.
        encoder.beginStructure(descriptor).run {
            // The id is written first for Skeleton and Content alike, so every record has element
            // 0.
            encodeStringElement(descriptor, 0, value.id)

            // A Skeleton card gets only id and the type tag, so its record has no image, text,
            // progress or flag elements.
            when (value) {
                is SwiftlyChallengeCardViewState.Skeleton -> encodeContentState(contentState = "Skeleton")
                is SwiftlyChallengeCardViewState.Content -> {
                    encodeValues(value)
                }
            }
            endStructure(descriptor)
        }
    }

    /**
     * Writes the variant tag and that variant's own fields, then the fields every Content has.
     * Active and Complete carry progress (6), statusTag (8) and divider (9). Activating, Disabled,
     * Error, Expired and NonActivated carry only activateCta (7). For example, an Expired card
     * yields id, type "Expired", cta, image, brandName, challengeTitle, challengeDescription and,
     * if set, flag, with no progress, statusTag or divider. A new Content subtype needs its own
     * branch here with its tag string.
     */
    private fun CompositeEncoder.encodeValues(value: SwiftlyChallengeCardViewState.Content) {
        when (value) {
            is SwiftlyChallengeCardViewState.Content.Active -> {
                // The tag goes out before the variant's fields, so in the output it directly
                // follows the id.
                encodeContentState(contentState = "Active")
                // encodeNullableSerializableElement hands a null progress to the encoder as an
                // explicit null instead of leaving it out, which differs from how flag is handled.
                encodeNullableSerializableElement(
                    descriptor,
                    6,
                    SwiftlyProgressBarViewState.serializer(),
                    value.progress,
                )
                // statusTag is written with StatusTagViewStateSerializer, not with the generated
                // serializer whose descriptor sits at index 8.
                encodeNullableSerializableElement(
                    descriptor,
                    8,
                    StatusTagViewStateSerializer,
                    value.statusTag,
                )
                encodeNullableSerializableElement(
                    descriptor,
                    9,
                    SwiftlyDividerViewStateSerializer,
                    value.divider,
                )
            }
            is SwiftlyChallengeCardViewState.Content.Complete -> {
                encodeContentState(contentState = "Complete")
                encodeNullableSerializableElement(
                    descriptor,
                    6,
                    SwiftlyProgressBarViewState.serializer(),
                    value.progress,
                )
                encodeNullableSerializableElement(
                    descriptor,
                    8,
                    StatusTagViewStateSerializer,
                    value.statusTag,
                )
                encodeNullableSerializableElement(
                    descriptor,
                    9,
                    SwiftlyDividerViewStateSerializer,
                    value.divider,
                )
            }
            is SwiftlyChallengeCardViewState.Content.Activating -> {
                encodeContentState(contentState = "Activating")
                // activateCta shares index 7 with the descriptor's cta element, so it appears in
                // the output under the name cta.
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    SwiftlyButtonViewStateSerializer,
                    value.activateCta,
                )
            }
            is SwiftlyChallengeCardViewState.Content.Disabled -> {
                encodeContentState(contentState = "Disabled")
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    SwiftlyButtonViewStateSerializer,
                    value.activateCta,
                )
            }
            is SwiftlyChallengeCardViewState.Content.Error -> {
                encodeContentState(contentState = "Error")
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    SwiftlyButtonViewStateSerializer,
                    value.activateCta,
                )
            }
            is SwiftlyChallengeCardViewState.Content.Expired -> {
                encodeContentState(contentState = "Expired")
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    SwiftlyButtonViewStateSerializer,
                    value.activateCta,
                )
            }
            is SwiftlyChallengeCardViewState.Content.NonActivated -> {
                encodeContentState(contentState = "NonActivated")
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    SwiftlyButtonViewStateSerializer,
                    value.activateCta,
                )
            }
        }
        // The image is written after the variant fields for every Content. It uses
        // ImageViewStateSerializer rather than the generated image serializer named in the
        // descriptor.
        encodeNullableSerializableElement(
            descriptor,
            2,
            ImageViewStateSerializer,
            value.image,
        )
        // The three text fields are written as plain string elements 3 to 5.
        encodeStringElement(descriptor, 3, value.brandName)
        encodeStringElement(descriptor, 4, value.challengeTitle)
        encodeStringElement(descriptor, 5, value.challengeDescription)
        // The flag goes last, and the element is left out entirely when the flag is null.
        encodeFlag(value)
    }

    /**
     * Encodes the flag element only when a flag is present.
     */
    private fun CompositeEncoder.encodeFlag(value: SwiftlyChallengeCardViewState.Content) {
        // let runs only for a non-null flag, so a card without one has no flag key at all. A null
        // progress, statusTag, divider, cta or image is still passed to the encoder as null.
        value.flag?.let {
            encodeNullableSerializableElement(
                descriptor,
                10,
                SwiftlyFlagViewState.serializer(),
                it,
            )
        }
    }

    /**
     * Every variant tag goes through here, so it always lands in element 1, named type. The tag
     * strings are literal text and do not follow renames of the subtype classes.
     */
    private fun CompositeEncoder.encodeContentState(contentState: String) {
        encodeStringElement(descriptor, 1, contentState)
    }
}
