/*
 * Encodes an animation view state into a flat structure of string elements; decoding is not
 * offered, and deserialize throws. The descriptor fixes the element indices as id 0, type 1 and
 * animationUrl 2. Serialize writes id first, then lets the subtype choose the type label and
 * whether a URL follows. The two private helpers are extensions on the open structure encoder, so
 * they can only be called inside encodeStructure.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.animation.SwiftlyRemoteAnimationJsonUrlViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] for [SwiftlyRemoteAnimationJsonUrlViewState].
 *
 * Provides encoding support for remote JSON-based animations.
 */
object AnimationViewStateSerializer : KSerializer<SwiftlyRemoteAnimationJsonUrlViewState> {
    /**
     * Element order here defines the indices used below, so adding or reordering elements means
     * updating every hard-coded index in serialize and the helpers.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("SwiftlyAnimationViewState", SwiftlyRemoteAnimationJsonUrlViewState.serializer().descriptor) {
            element("id", String.serializer().descriptor)
            element("type", String.serializer().descriptor)
            element("animationUrl", String.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: SwiftlyRemoteAnimationJsonUrlViewState) {
        encoder.encodeStructure(descriptor) {
            val descriptor = this@AnimationViewStateSerializer.descriptor
            encodeStringElement(descriptor, 0, value.id)

            // Example: a Success state with id "a1" and URL "u" writes id "a1", type "Success" and
            // animationUrl "u"; an Error state writes only id and type.
            when (value) {
                is SwiftlyRemoteAnimationJsonUrlViewState.Success -> {
                    encodeType("Success")
                    encodeAnimationUrl(value.animationUrl)
                }
                is SwiftlyRemoteAnimationJsonUrlViewState.Loading -> {
                    encodeType("Loading")
                    encodeAnimationUrl(value.animationUrl)
                }
                is SwiftlyRemoteAnimationJsonUrlViewState.Error -> {
                    encodeType("Error")
                }
            }
        }
    }

    private fun CompositeEncoder.encodeType(type: String) {
        encodeStringElement(descriptor, 1, type)
    }

    /**
     * On null the element is skipped entirely rather than written as an empty string, so consumers
     * must treat animationUrl as possibly absent.
     */
    private fun CompositeEncoder.encodeAnimationUrl(animationUrl: String?) {
        if (animationUrl != null) {
            encodeStringElement(descriptor, 2, animationUrl)
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyRemoteAnimationJsonUrlViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
