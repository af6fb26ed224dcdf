/*
 * Encodes a CameraPermissionViewState as a five-element structure, for output only. The descriptor
 * fixes each element's name and index. serialize opens the structure, calls one private
 * CompositeEncoder extension per field in index order, and then closes it. Each extension
 * hard-wires its index, so the descriptor's element order and these helpers must change together.
 * The two nested states go to CommonViewStateSerializer and ScanViewStateSerializer, and the three
 * flags are written as plain booleans.
 */
package app.bralevo.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.ScanViewStateSerializer
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.scan.SwiftlyScanViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CameraPermissionViewStateSerializer : KSerializer<CameraPermissionViewState> {

    /**
     * Element indices come from the order of the element calls, so commonViewState is 0 and
     * shouldShowCameraAccessRequiredDialog is 4. buildClassSerialDescriptor takes the second
     * argument as a type-parameter descriptor, not as a field.
     */
    override val descriptor =
        buildClassSerialDescriptor(
            "CameraPermissionViewState",
            CameraPermissionViewState.serializer().descriptor,
        ) {
            element("commonViewState", CommonViewStateSerializer.descriptor)
            element("cameraPermissionDialog", ScanViewStateSerializer.descriptor)
            element("shouldShowDialog", Boolean.serializer().descriptor)
            element("isPrepared", Boolean.serializer().descriptor)
            element("shouldShowCameraAccessRequiredDialog", Boolean.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: CameraPermissionViewState) {
        // All five fields are written on every call, and none is skipped. endStructure must follow
        // the last element to close the structure.
        val composite = encoder.beginStructure(descriptor)
        composite.writeCommonViewState(value = value.commonViewState)
        composite.writeCameraPermissionDialog(value = value.cameraPermissionDialog)
        composite.writeShouldShowDialog(value = value.shouldShowDialog)
        composite.writeIsPrepared(value = value.isPrepared)
        composite.writeCameraAccessDialogRequired(value = value.shouldShowCameraAccessRequiredDialog)
        composite.endStructure(descriptor)
    }

    /**
     * Inside these extensions, descriptor resolves to this object's descriptor, because
     * CompositeEncoder has no property of that name.
     */
    private fun CompositeEncoder.writeCommonViewState(value: CommonViewState) {
        this.encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = CommonViewStateSerializer,
            value = value,
        )
    }

    private fun CompositeEncoder.writeCameraPermissionDialog(value: SwiftlyScanViewState) {
        this.encodeSerializableElement(
            descriptor = descriptor,
            index = 1,
            serializer = ScanViewStateSerializer,
            value = value,
        )
    }

    private fun CompositeEncoder.writeShouldShowDialog(value: Boolean) {
        this.encodeBooleanElement(
            descriptor = descriptor,
            index = 2,
            value = value,
        )
    }

    private fun CompositeEncoder.writeIsPrepared(value: Boolean) {
        this.encodeBooleanElement(
            descriptor = descriptor,
            index = 3,
            value = value,
        )
    }

    /**
     * This helper writes shouldShowCameraAccessRequiredDialog despite its shorter name, and its
     * index 4 matches the last element call.
     */
    private fun CompositeEncoder.writeCameraAccessDialogRequired(value: Boolean) {
        this.encodeBooleanElement(
            descriptor = descriptor,
            index = 4,
            value = value,
        )
    }

    override fun deserialize(decoder: Decoder): CameraPermissionViewState {
        // The serializer is encode-only, so any attempt to decode this type fails with
        // NotImplementedError.
        throw NotImplementedError("Deserialization is not supported.")
    }
}
