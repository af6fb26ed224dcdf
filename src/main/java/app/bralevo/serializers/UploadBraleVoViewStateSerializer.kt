/*
 * Encodes the receipt upload screen's view state as a ten-element structure and hands each part to
 * its own shared UI serializer. The common states, headline, description and back button are
 * written every time. The five nullable parts are written only when set, so the elements in the
 * output vary with what the screen holds. Decoding always throws.
 */
package app.bralevo.serializers

import app.serializers.IconButtonViewStateSerializer
import app.ui.serializers.AnimationViewStateSerializer
import app.ui.serializers.CommonScreenViewStateSerializer
import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.HeadlineViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import com.caltano.platform.feature.bralevo.presentation.upload.EndStateViewState
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Write-only serializer of the receipt upload screen: the common states, headline, description, back button and,
 * where the screen shows them, its buttons, back-confirmation dialog, end state and progress animation.
 */
object UploadBraleVoViewStateSerializer : KSerializer<UploadBraleVoViewState> {

    /**
     * Indices follow declaration order, from commonViewState at 0 to progressAnimationViewState at
     * 9; serialize writes by these numbers, so reordering lines here changes which value lands
     * under which name.
     */
    override val descriptor = buildClassSerialDescriptor("UploadBraleVoViewState") {
        element("commonViewState", CommonViewStateSerializer.descriptor)
        element("commonScreenViewState", CommonScreenViewStateSerializer.descriptor)
        element("swiftlyHeadlineViewState", HeadlineViewStateSerializer.descriptor)
        element("descriptionText", String.serializer().descriptor)
        element("primaryButtonViewState", SwiftlyButtonViewStateSerializer.descriptor)
        element("backConfirmationDialogViewState", SwiftlyDialogViewStateSerializer.descriptor)
        element("backButtonIconViewState", IconButtonViewStateSerializer.descriptor)
        // The end state uses its own generated serializer instead of one of the shared serializer
        // objects.
        element("endStateViewState", EndStateViewState.serializer().descriptor)
        element("secondaryButtonViewState", SwiftlyButtonViewStateSerializer.descriptor)
        element("progressAnimationViewState", AnimationViewStateSerializer.descriptor)
    }

    /**
     * Elements go out in index order, with required and optional parts interleaved; for example,
     * with no primary button and no dialog, the output holds 0 to 3, then 6, then whichever of 7
     * to 9 are set.
     */
    override fun serialize(encoder: Encoder, value: UploadBraleVoViewState) {
        // The optional parts are left out while the screen doesn't show them.
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, CommonViewStateSerializer, value.commonViewState)
            encodeSerializableElement(descriptor, 1, CommonScreenViewStateSerializer, value.commonScreenViewState)
            encodeSerializableElement(descriptor, 2, HeadlineViewStateSerializer, value.swiftlyHeadlineViewState)
            // The description is a plain string, so it is written directly without a serializer.
            encodeStringElement(descriptor, 3, value.descriptionText)
            value.primaryButtonViewState?.let { encodeSerializableElement(descriptor, 4, SwiftlyButtonViewStateSerializer, it) }
            value.backConfirmationDialogViewState?.let { encodeSerializableElement(descriptor, 5, SwiftlyDialogViewStateSerializer, it) }
            // The back button is never null and sits at index 6, between the optional dialog and
            // end state.
            encodeSerializableElement(descriptor, 6, IconButtonViewStateSerializer, value.backButtonIconViewState)
            value.endStateViewState?.let { encodeSerializableElement(descriptor, 7, EndStateViewState.serializer(), it) }
            value.secondaryButtonViewState?.let { encodeSerializableElement(descriptor, 8, SwiftlyButtonViewStateSerializer, it) }
            value.progressAnimationViewState?.let { encodeSerializableElement(descriptor, 9, AnimationViewStateSerializer, it) }
        }
    }

    /**
     * Any decode throws, whatever the input.
     */
    override fun deserialize(decoder: Decoder): UploadBraleVoViewState = throw NotImplementedError("Deserialization is not supported.")
}
