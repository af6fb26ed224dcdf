/*
 * Encodes every SwiftlyAlertViewState variant, from both the in-content and the toast alert
 * families, into one flat six-element structure of strings. Each branch of serialize first writes
 * the shared fields through encodeCommon. It then tags the value with a family name in type and a
 * variant name in subtype, so variants can be told apart without any nested object. Because
 * encodeCommon runs first, indices are written out of order: 0, 3, 4 and 5, then 1 and 2. Decoding
 * is not supported and throws NotImplementedError.
 */
package app.ui.serializers

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object SwiftlyAlertViewStateSerializer : KSerializer<SwiftlyAlertViewState> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SwiftlyAlertViewState",
        SwiftlyAlertViewState.serializer().descriptor,
    ) {
        // The order of these element calls fixes the indices used below: id 0, type 1, subtype 2,
        // title 3, subtitle 4, icon 5.
        element(
            "id",
            PrimitiveSerialDescriptor("id", PrimitiveKind.STRING),
        )
        element(
            "type",
            PrimitiveSerialDescriptor("type", PrimitiveKind.STRING),
        )
        element(
            "subtype",
            PrimitiveSerialDescriptor("type", PrimitiveKind.STRING),
        )
        element(
            "title",
            PrimitiveSerialDescriptor("title", PrimitiveKind.STRING),
        )
        element(
            "subtitle",
            PrimitiveSerialDescriptor("subtitle", PrimitiveKind.STRING),
        )
        // Icons are carried as plain strings, because encodeCommon writes the icon's name and not
        // a nested object.
        element(
            "icon",
            PrimitiveSerialDescriptor("icon", PrimitiveKind.STRING),
        )
    }

    override fun serialize(encoder: Encoder, value: SwiftlyAlertViewState) {
        encoder.encodeStructure(descriptor) {
            // Each variant has its own branch because the shared fields are read from different
            // types. For example, a ToastAlertViewState.Success with id a, title Saved, no
            // subtitle and an icon writes id a, title Saved and the icon name, then type
            // ToastAlertViewState and subtype Success. The output has no subtitle key.
            when (value) {
                is InContentAlertViewState.SuccessState -> {
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.icon,
                    )
                    // The family tag at index 1 separates in-content variants from toast variants
                    // that share a subtype name, such as Success or Error.
                    encodeStringElement(descriptor, 1, "InContentAlertViewState")
                    encodeStringElement(descriptor, 2, "Success")
                }
                is InContentAlertViewState.ErrorState -> {
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.icon,
                    )
                    encodeStringElement(descriptor, 1, "InContentAlertViewState")
                    encodeStringElement(descriptor, 2, "Error")
                }
                is InContentAlertViewState.NeutralState -> {
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.icon,
                    )
                    encodeStringElement(descriptor, 1, "InContentAlertViewState")
                    encodeStringElement(descriptor, 2, "Neutral")
                }

                is InContentAlertViewState.NotInteractiveState -> {
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.icon,
                    )
                    encodeStringElement(descriptor, 1, "InContentAlertViewState")
                    encodeStringElement(descriptor, 2, "NotInteractive")
                }

                is ToastAlertViewState.Success -> {
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.icon,
                    )
                    encodeStringElement(descriptor, 1, "ToastAlertViewState")
                    encodeStringElement(descriptor, 2, "Success")
                }

                // NoInternet is matched by equality rather than by type. It writes only id, type
                // and subtype, with no title, subtitle or icon keys.
                ToastAlertViewState.NoInternet -> {
                    encodeStringElement(descriptor, 0, value.id)
                    encodeStringElement(descriptor, 1, "ToastAlertViewState")
                    encodeStringElement(descriptor, 2, "NoInternet")
                }

                is ToastAlertViewState.Error -> {
                    // The toast error's leadingIcon fills the same icon element that the other
                    // variants fill from icon.
                    encodeCommon(
                        encoder = this,
                        id = value.id,
                        title = value.title,
                        subtitle = value.subtitle,
                        icon = value.leadingIcon,
                    )
                    encodeStringElement(descriptor, 1, "ToastAlertViewState")
                    encodeStringElement(descriptor, 2, "Error")
                }
            }
        }
    }

    override fun deserialize(decoder: Decoder): SwiftlyAlertViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    // Writes the id, title, optional subtitle and icon elements shared by all alert kinds.
    private fun encodeCommon(
        encoder: CompositeEncoder,
        id: String,
        title: String?,
        subtitle: String?,
        icon: SemanticIcon?,
    ) = with(encoder) {
        // Only the id is written unconditionally, at index 0. Title, subtitle and icon are each
        // skipped when null, so any of their keys may be absent.
        encodeStringElement(descriptor, 0, id)
        title?.let { encodeStringElement(descriptor, 3, it) }
        subtitle?.let {
            encodeStringElement(descriptor, 4, it)
        }
        // The icon's name string is written, not the icon object.
        icon?.let { encodeStringElement(descriptor, 5, it.name) }
    }
}
