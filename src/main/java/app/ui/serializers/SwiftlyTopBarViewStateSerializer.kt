/*
 * Serializes a SwiftlyTopBarViewState into a record of up to five slots. Every variant gets a type
 * tag and the id, and only the Simple variant adds title, back-button flag and back-button style.
 * serialize opens one structure and hands each slot to a private helper that writes by fixed
 * index. The indices follow the element order in the descriptor builder, from type 0 to
 * backButtonStyle 4.
 */
package app.ui.serializers

import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyTopBarViewStateSerializer : KSerializer<SwiftlyTopBarViewState> {
    override val descriptor = buildClassSerialDescriptor(
        serialName = "SwiftlyTopBarViewState",
        SwiftlyTopBarViewState.serializer().descriptor
    ) {
        element("type", String.serializer().descriptor)
        element("id", String.serializer().descriptor)
        element("title", String.serializer().descriptor)
        element("backButton", Boolean.serializer().descriptor)
        element("backButtonStyle", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): SwiftlyTopBarViewState {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    override fun serialize(encoder: Encoder, value: SwiftlyTopBarViewState) {
        encoder.encodeStructure(descriptor) {
            encodeState(value)
            encodeId(value.id)
            // WithLogo writes only type and id, so its output has no slots 2 to 4. A Simple bar
            // with a null title also leaves out slot 2. The style is passed as its name string to
            // match the String descriptor at slot 4.
            if (value is SwiftlyTopBarViewState.Simple) {
                encodeTitle(value.title)
                encodeBackButton(value.backButton)
                encodeBackButtonStyle(value.backButtonStyle.name)
            }
        }
    }

    private fun CompositeEncoder.encodeState(state: SwiftlyTopBarViewState?) {
        if (state != null) {
            // The tag is the subtype's short name, Simple or WithLogo, and it is the only field
            // that tells the two output shapes apart.
            val type = when (state) {
                is SwiftlyTopBarViewState.Simple -> "Simple"
                is SwiftlyTopBarViewState.WithLogo -> "WithLogo"
            }

            encodeStringElement(descriptor, 0, type)
        }
    }

    private fun CompositeEncoder.encodeId(id: String) {
        encodeStringElement(descriptor, 1, id)
    }

    private fun CompositeEncoder.encodeTitle(title: String?) {
        if (title != null) encodeStringElement(descriptor, 2, title)
    }

    private fun CompositeEncoder.encodeBackButton(backButton: Boolean?) {
        if (backButton != null) encodeBooleanElement(descriptor, 3, backButton)
    }

    private fun CompositeEncoder.encodeBackButtonStyle(backButtonStyle: String?) {
        if (backButtonStyle != null) encodeStringElement(descriptor, 4, backButtonStyle)
    }
}
