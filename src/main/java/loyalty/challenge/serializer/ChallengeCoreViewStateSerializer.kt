/*
 * Turns a core challenge view state into a structured record keyed by its descriptor's element
 * names. serialize writes the id, then a type string naming the variant. A Skeleton ends there.
 * Content variants add their own fields, then the shared image, brand, title, description and
 * expiration text, and the flag when it is set. Everything happens inline in the one method, and
 * each write picks its field by index into descriptor, so the element list and those numbers must
 * match.
 */
package loyalty.challenge.serializer

import app.ui.serializers.ImageViewStateSerializer
import app.ui.serializers.StatusTagViewStateSerializer
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChallengeCoreViewStateSerializer : KSerializer<SwiftlyChallengeCoreViewState> {
    /**
     * The element order fixes the indices used in serialize: id 0, type 1, image 2, brandName 3,
     * challengeTitle 4, challengeDescription 5, expirationText 6, statusTag 7, progress 8,
     * subtitleIcon 9, subtitleLabel 10, subtitleMessage 11, flag 12. Moving or inserting an
     * element shifts every later number.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serialName = "SwiftlyChallengeCoreViewState",
            SwiftlyChallengeCoreViewState.serializer().descriptor,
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
            // expirationText sits at index 6, where the card serializer keeps progress, so index
            // numbers cannot be copied between the two serializers.
            element("expirationText", PrimitiveSerialDescriptor("expirationText", PrimitiveKind.STRING))
            element("statusTag", SwiftlyStatusTagViewState.serializer().descriptor)
            element("progress", SwiftlyProgressBarViewState.serializer().descriptor)
            element("subtitleIcon", PrimitiveSerialDescriptor("subtitleIcon", PrimitiveKind.STRING))
            element("subtitleLabel", PrimitiveSerialDescriptor("subtitleLabel", PrimitiveKind.STRING))
            element("subtitleMessage", PrimitiveSerialDescriptor("subtitleMessage", PrimitiveKind.STRING))
            element("flag", SwiftlyFlagViewState.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): SwiftlyChallengeCoreViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: SwiftlyChallengeCoreViewState,
    ) {
        // run makes the CompositeEncoder the receiver for every element write. endStructure closes
        // the record only after both the variant fields and the shared fields are written.
        encoder.beginStructure(descriptor).run {
            // The id is written for every variant, Skeleton included.
            encodeStringElement(descriptor, 0, value.id)

            when (value) {
                is SwiftlyChallengeCoreViewState.Skeleton -> {
                    // A Skeleton record carries only the id and this tag.
                    encodeStringElement(descriptor, 1, "Skeleton")
                }
                is SwiftlyChallengeCoreViewState.Content -> {
                    // The inner when writes the tag and the fields that only some Content subtypes
                    // have. Active gets statusTag (7) and progress (8). Complete gets those plus
                    // subtitleIcon, subtitleLabel and subtitleMessage (9 to 11). NonActivated,
                    // Expired and Disabled get just the tag. A Complete card therefore yields id,
                    // type, statusTag, progress and the three subtitle fields, followed by the
                    // shared fields.
                    when (value) {
                        is SwiftlyChallengeCoreViewState.Content.Active -> {
                            encodeStringElement(descriptor, 1, "Active")
                            // A null statusTag or progress is handed to the encoder as null rather
                            // than skipped.
                            encodeNullableSerializableElement(
                                descriptor,
                                7,
                                StatusTagViewStateSerializer,
                                value.statusTag,
                            )
                            encodeNullableSerializableElement(
                                descriptor,
                                8,
                                SwiftlyProgressBarViewState.serializer(),
                                value.progress,
                            )
                        }
                        is SwiftlyChallengeCoreViewState.Content.Complete -> {
                            encodeStringElement(descriptor, 1, "Complete")
                            encodeNullableSerializableElement(
                                descriptor,
                                7,
                                StatusTagViewStateSerializer,
                                value.statusTag,
                            )
                            encodeNullableSerializableElement(
                                descriptor,
                                8,
                                SwiftlyProgressBarViewState.serializer(),
                                value.progress,
                            )
                            // The icon goes out as its name string, matching the STRING kind
                            // declared for subtitleIcon. Label and message are written as they
                            // are.
                            encodeStringElement(descriptor, 9, value.subtitleIcon.name)
                            encodeStringElement(descriptor, 10, value.subtitleLabel)
                            encodeStringElement(descriptor, 11, value.subtitleMessage)
                        }
                        is SwiftlyChallengeCoreViewState.Content.NonActivated -> {
                            encodeStringElement(descriptor, 1, "NonActivated")
                        }
                        is SwiftlyChallengeCoreViewState.Content.Expired -> {
                            encodeStringElement(descriptor, 1, "Expired")
                        }
                        is SwiftlyChallengeCoreViewState.Content.Disabled -> {
                            encodeStringElement(descriptor, 1, "Disabled")
                        }
                    }

                    // The shared fields follow the variant block for every Content, so they appear
                    // after the variant-specific ones whatever their index.
                    encodeNullableSerializableElement(
                        descriptor,
                        2,
                        ImageViewStateSerializer,
                        value.image,
                    )
                    encodeStringElement(descriptor, 3, value.brandName)
                    encodeStringElement(descriptor, 4, value.challengeTitle)
                    encodeStringElement(descriptor, 5, value.challengeDescription)
                    // expirationText is written for each Content variant, not only for Expired.
                    encodeStringElement(descriptor, 6, value.expirationText)

                    // Only a non-null flag produces element 12. A null flag leaves the key out,
                    // while a null image is still passed on as null.
                    value.flag?.let {
                        encodeNullableSerializableElement(
                            descriptor,
                            12,
                            SwiftlyFlagViewState.serializer(),
                            it,
                        )
                    }
                }
            }
            endStructure(descriptor)
        }
    }
}
