/*
 * Encodes a CameraViewState as an eleven-element structure and hands each element to the
 * serializer of its nested view state. The descriptor fixes names and indices by declaration
 * order. serialize writes the elements in ascending index order between beginStructure and
 * endStructure. Three elements (0, 3 and 5) are always written. The other eight are written only
 * when non-null, so a missing value leaves its element out instead of encoding null. Decoding is
 * refused.
 */
package app.bralevo.serializers

import app.serializers.CameraTipViewStateSerializer
import app.serializers.IconButtonStackViewStateSerializer
import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.SwiftlyAlertViewStateSerializer
import app.ui.serializers.SwiftlyBottomSheetViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import com.caltano.platform.feature.bralevo.presentation.camera.CameraViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CameraViewStateSerializer : KSerializer<CameraViewState> {
    /**
     * Fields are only the element calls, numbered 0 to 10 in order, and the second argument is a
     * type-parameter descriptor. cameraButtonStack (3) and cameraBackButton (5) share
     * IconButtonStackViewStateSerializer's descriptor and differ only by name and index.
     */
    override val descriptor =
        buildClassSerialDescriptor("CameraViewState", CameraViewState.serializer().descriptor) {
            element("commonViewState", CommonViewStateSerializer.descriptor)
            element("cameraShutterButton", SwiftlyCameraShutterButtonViewStateSerializer.descriptor)
            element("cameraActionButton", SwiftlyCameraActionButtonViewStateSerializer.descriptor)
            element("cameraButtonStack", IconButtonStackViewStateSerializer.descriptor)
            element("cameraThumbnails", SwiftlyGalleryThumbnailsViewStateSerializer.descriptor)
            element("cameraBackButton", IconButtonStackViewStateSerializer.descriptor)
            element("cameraTip", CameraTipViewStateSerializer.descriptor)
            element("cameraToastAlertViewState", SwiftlyAlertViewStateSerializer.descriptor)
            element("cameraDiscardCaptureDialog", SwiftlyDialogViewStateSerializer.descriptor)
            element("cameraHelpSheetViewState", SwiftlyBottomSheetViewStateSerializer.descriptor)
            element(
                "cameraHelpSheetContentViewState",
                SwiftlyInstructionListViewStateSerializer.descriptor,
            )
        }

    override fun serialize(encoder: Encoder, value: CameraViewState) {
        val composite = encoder.beginStructure(descriptor)
        // Index 0 is always written, so every encoded CameraViewState carries its common state.
        composite.encodeSerializableElement(
            descriptor,
            0,
            CommonViewStateSerializer,
            value.commonViewState,
        )
        // A null shutter button writes nothing at index 1, so the output has no
        // cameraShutterButton entry rather than an explicit null. The same pattern holds for
        // indices 2, 4 and 6 to 10.
        value.cameraShutterButton?.let { shutterButton ->
            composite.encodeSerializableElement(
                descriptor,
                1,
                SwiftlyCameraShutterButtonViewStateSerializer,
                shutterButton,
            )
        }
        value.cameraActionButton?.let { actionButton ->
            composite.encodeSerializableElement(
                descriptor,
                2,
                SwiftlyCameraActionButtonViewStateSerializer,
                actionButton,
            )
        }
        // The button stack at index 3 is written unconditionally, as is the back button at 5, both
        // with the same serializer.
        composite.encodeSerializableElement(
            descriptor,
            3,
            IconButtonStackViewStateSerializer,
            value.cameraButtonStack,
        )
        value.cameraThumbnails?.let { galleryThumbnails ->
            composite.encodeSerializableElement(
                descriptor,
                4,
                SwiftlyGalleryThumbnailsViewStateSerializer,
                galleryThumbnails,
            )
        }
        composite.encodeSerializableElement(
            descriptor,
            5,
            IconButtonStackViewStateSerializer,
            value.cameraBackButton,
        )
        // For example, a state whose only non-null optional field is cameraTip produces elements
        // 0, 3, 5 and 6, in that order.
        value.cameraTip?.let { cameraTip ->
            composite.encodeSerializableElement(descriptor, 6, CameraTipViewStateSerializer, cameraTip)
        }
        value.cameraToastAlertViewState?.let { toastAlert ->
            composite.encodeSerializableElement(
                descriptor,
                7,
                SwiftlyAlertViewStateSerializer,
                toastAlert,
            )
        }
        value.cameraDiscardCaptureDialog?.let { discardCaptureDialog ->
            composite.encodeSerializableElement(
                descriptor,
                8,
                SwiftlyDialogViewStateSerializer,
                discardCaptureDialog,
            )
        }
        value.cameraHelpSheetViewState?.let { helpSheet ->
            composite.encodeSerializableElement(
                descriptor,
                9,
                SwiftlyBottomSheetViewStateSerializer,
                helpSheet,
            )
        }
        value.cameraHelpSheetContentViewState?.let { helpSheetContent ->
            composite.encodeSerializableElement(
                descriptor,
                10,
                SwiftlyInstructionListViewStateSerializer,
                helpSheetContent,
            )
        }
        // This closes the structure opened above, whichever subset of elements was written.
        composite.endStructure(descriptor)
    }

    /**
     * Decoding throws NotImplementedError, so this serializer can only encode.
     */
    override fun deserialize(decoder: Decoder): CameraViewState {
        throw NotImplementedError("Deserialization is not supported.")
    }
}
