/*
 * Writes a LoadState as a single bare string naming its variant, so the state appears as a plain
 * scalar rather than as an object.
 */
package app.ui.serializers

import com.caltano.platform.framework.mvi.LoadState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LoadStateSerializer : KSerializer<LoadState> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "LoadState",
        kind = PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): LoadState {
        throw NotImplementedError("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: LoadState) {
        // Loading is matched by type, so any data it carries is dropped and every Loading instance
        // encodes as "Loading". The other three are matched by equality. This when has no else
        // branch, so it must cover every subtype.
        val type = when (value) {
            LoadState.Failed -> "Failed"
            LoadState.Initialized -> "Initialized"
            LoadState.Loaded -> "Loaded"
            is LoadState.Loading -> "Loading"
        }
        encoder.encodeString(type)
    }
}
