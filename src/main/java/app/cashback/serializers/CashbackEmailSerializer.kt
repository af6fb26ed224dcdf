/*
 * Encodes the cashback email screen state into seven elements, for output only. The descriptor
 * fixes each element's index by declaration order. serialize opens one structure and calls one
 * private helper per element in ascending index order, and each helper passes its own hard-coded
 * index against the object's descriptor. The alert and the full-screen error are optional and
 * disappear from the output when null, while the other five are always written. Decoding throws,
 * so this serializer works in one direction only.
 */
package app.cashback.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.InContentAlertViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import app.ui.serializers.SwiftlyEmptyStateViewStateSerializer
import app.ui.serializers.SwiftlyTextInputViewStateSerializer
import app.ui.serializers.SwiftlyTopBarViewStateSerializer
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.cashback.account.email.CashbackEmailViewState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A custom serializer for [CashbackEmailViewState], this does not support deserialization.
 */
internal object CashbackEmailSerializer : KSerializer<CashbackEmailViewState> {
    /**
     * Indices run from commonViewState at 0 to fullScreenErrorViewState at 6. Changing the order
     * here means updating the index literal inside the matching helper.
     */
    override val descriptor = buildClassSerialDescriptor(
        "CashbackEmailViewState",
        CashbackEmailViewState.serializer().descriptor
    ) {
        element(
            elementName = "commonViewState",
            descriptor = CommonViewStateSerializer.descriptor
        )
        element(
            elementName = "topBarViewState",
            descriptor = SwiftlyTopBarViewStateSerializer.descriptor
        )
        // contentTitle uses the built-in String descriptor and is written with encodeStringElement
        // rather than a nested serializer.
        element(
            elementName = "contentTitle",
            descriptor = String.serializer().descriptor,
        )
        element(
            elementName = "textInputViewState",
            descriptor = SwiftlyTextInputViewStateSerializer.descriptor
        )
        element(
            elementName = "saveButtonViewState",
            descriptor = SwiftlyButtonViewStateSerializer.descriptor
        )
        element(
            elementName = "alertViewState",
            descriptor = InContentAlertViewStateSerializer.descriptor
        )
        element(
            elementName = "fullScreenErrorViewState",
            descriptor = SwiftlyEmptyStateViewStateSerializer.descriptor
        )
    }

    /**
     * Always throws UnsupportedOperationException, so any decode through this serializer fails at
     * runtime.
     */
    override fun deserialize(decoder: Decoder): CashbackEmailViewState {
        throw UnsupportedOperationException("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: CashbackEmailViewState) {
        // The helpers run in index order, so the output follows the declaration. For example, a
        // state with no alert but with a full-screen error writes indices 0, 1, 2, 3, 4 and 6.
        encoder.encodeStructure(descriptor) {
            writeCommonViewState(this, value.commonViewState)
            writeTopBar(this, value.topBarViewState)
            writeContentTitle(this, value.contentTitle)
            writeTextInput(this, value.textInputViewState)
            writeSaveButton(this, value.saveButtonViewState)
            writeAlert(this, value.alertViewState)
            writeFullScreenError(this, value.fullScreenErrorViewState)
        }
    }

    /**
     * Index 0, always written.
     */
    private fun writeCommonViewState(
        composite: CompositeEncoder,
        commonViewState: CommonViewState
    ) {
        composite.encodeSerializableElement(
            descriptor,
            0,
            CommonViewStateSerializer,
            commonViewState
        )
    }

    /**
     * Index 1, always written, since the top bar is non-null in this state.
     */
    private fun writeTopBar(
        composite: CompositeEncoder,
        topBarViewState: SwiftlyTopBarViewState
    ) {
        composite.encodeSerializableElement(
            descriptor,
            1,
            SwiftlyTopBarViewStateSerializer,
            topBarViewState,
        )
    }

    /**
     * Index 2, written as a primitive string.
     */
    private fun writeContentTitle(
        composite: CompositeEncoder,
        contentTitle: String
    ) {
        composite.encodeStringElement(
            descriptor,
            2,
            contentTitle
        )
    }

    /**
     * Index 3, always written.
     */
    private fun writeTextInput(
        composite: CompositeEncoder,
        textInputViewState: SwiftlyTextInputViewState
    ) {
        composite.encodeSerializableElement(
            descriptor,
            3,
            SwiftlyTextInputViewStateSerializer,
            textInputViewState,
        )
    }

    /**
     * Index 4. The save button is non-null, so it is always present.
     */
    private fun writeSaveButton(
        composite: CompositeEncoder,
        saveButtonViewState: SwiftlyButtonViewState
    ) {
        composite.encodeSerializableElement(
            descriptor,
            4,
            SwiftlyButtonViewStateSerializer,
            saveButtonViewState,
        )
    }

    /**
     * Index 5 is written only when an alert is set; a null alert leaves the element out rather
     * than encoding null.
     */
    private fun writeAlert(
        composite: CompositeEncoder,
        alertViewState: InContentAlertViewState?
    ) {
        alertViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                5,
                InContentAlertViewStateSerializer,
                it,
            )
        }
    }

    /**
     * Index 6 is skipped on null like the alert, so a screen without a full-screen error carries
     * only indices 0 to 4, plus index 5 when an alert is set.
     */
    private fun writeFullScreenError(
        composite: CompositeEncoder,
        fullScreenErrorViewState: SwiftlyEmptyStateViewState?
    ) {
        fullScreenErrorViewState?.let {
            composite.encodeSerializableElement(
                descriptor,
                6,
                SwiftlyEmptyStateViewStateSerializer,
                it,
            )
        }
    }
}
