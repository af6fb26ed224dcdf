/*
 * Turns an InContentAlertViewState into a six-slot record for output: a tag naming the concrete
 * alert kind, the id, and then title, subtitle, icon and message when each is present. serialize
 * opens one structure and passes the open CompositeEncoder to private extension helpers, and each
 * helper writes one slot by a fixed index that must match that element's position in the
 * descriptor builder.
 */
package app.ui.serializers

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object InContentAlertViewStateSerializer : KSerializer<InContentAlertViewState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "InContentAlertViewState",
        InContentAlertViewState.serializer().descriptor,
    ) {
        // Element order fixes the indices: type 0, id 1, title 2, subtitle 3, icon 4, message 5.
        // Reordering or inserting here shifts every index used below.
        element("type", String.serializer().descriptor)
        element("id", String.serializer().descriptor)
        element("title", String.serializer().descriptor)
        element("subtitle", String.serializer().descriptor)
        element("icon", String.serializer().descriptor)
        element("message", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): InContentAlertViewState {
        throw NotImplementedError("Implement if necessary")
    }

    override fun serialize(encoder: Encoder, value: InContentAlertViewState) {
        // For an ErrorState with id "a", title "T" and nothing else, a JSON encoder would emit
        // {"type":"Error","id":"a","title":"T"}. Absent optional fields are left out rather than
        // written as null.
        encoder.encodeStructure(descriptor) {
            encodeState(value)
            encodeId(value.id)
            encodeTitle(value.title)
            encodeSubtitle(value.subtitle)
            encodeIcon(value.icon)
            value.message?.let { encodeStringElement(descriptor, 5, it) }
        }
    }

    private fun CompositeEncoder.encodeState(state: InContentAlertViewState) {
        val type = when (state) {
            is InContentAlertViewState.NotInteractiveState -> "NotInteractive"
            is InContentAlertViewState.SuccessState -> "Success"
            is InContentAlertViewState.ErrorState -> "Error"
            is InContentAlertViewState.NeutralState -> "Neutral"
        }

        encodeStringElement(descriptor, 0, type)
    }

    private fun CompositeEncoder.encodeId(id: String) {
        encodeStringElement(descriptor, 1, id)
    }

    private fun CompositeEncoder.encodeTitle(title: String?) {
        if (title != null) encodeStringElement(descriptor, 2, title)
    }

    private fun CompositeEncoder.encodeSubtitle(subtitle: String?) {
        if (subtitle != null) encodeStringElement(descriptor, 3, subtitle)
    }

    private fun CompositeEncoder.encodeIcon(icon: SemanticIcon?) {
        // The icon is written as its name string, which matches the String descriptor declared for
        // slot 4.
        if (icon != null) encodeStringElement(descriptor, 4, icon.name)
    }

}
