/*
 * Encodes a cashback balance view state into a flat structure, for output only. The descriptor
 * declares sixteen named elements at fixed indices 0 to 15. serialize writes the content-type
 * name, then the common view state, then only the elements that belong to the current ContentState
 * subtype, and last the top bar. Each write helper is a private extension on the serializer so it
 * can reuse its descriptor, and each passes a hard-coded index that must match the order of the
 * element() calls below. Null values are skipped rather than written as null, and decoding is
 * rejected outright.
 */
package app.cashback.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.InContentAlertViewStateSerializer
import app.ui.serializers.SectionViewStateSerializer
import app.ui.serializers.SwiftlyButtonViewStateSerializer
import app.ui.serializers.SwiftlyDialogViewStateSerializer
import app.ui.serializers.SwiftlyEmptyStateViewStateSerializer
import app.ui.serializers.SwiftlyRowViewStateSerializer
import app.ui.serializers.SwiftlyTopBarViewStateSerializer
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.cashback.balance.CashbackBalanceViewState
import com.caltano.platform.ui.cashback.balance.ContentState
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A custom serializer for [CashbackBalanceViewState], this does not support deserialization.
 */
internal object CashbackBalanceSerializer : KSerializer<CashbackBalanceViewState> {
    /**
     * Elements get their indices in declaration order, from contentType at 0 to the last row
     * element at 15. Inserting or reordering an element shifts every later index, and the index
     * literal in each write helper must then change to match.
     */
    override val descriptor = buildClassSerialDescriptor(
        "CashbackBalanceViewState",
        CashbackBalanceViewState.serializer().descriptor
    ) {
        // Index 0 carries the ContentState subtype name as a plain string, which tells a reader of
        // the output which group of elements follows.
        element(
            elementName = "contentType",
            descriptor = PrimitiveSerialDescriptor("contentType", PrimitiveKind.STRING)
        )
        element(
            elementName = "commonViewState",
            descriptor = CommonViewStateSerializer.descriptor
        )
        // Index 2 is shared by the Skeleton and Balance states, since both write their section
        // here.
        element(
            elementName = "expiringSoonSectionViewState",
            descriptor = SwiftlySectionViewState.serializer().descriptor
        )
        // Index 3 is shared by the Error and CashOutSuccess states.
        element(
            elementName = "emptyStateViewState",
            descriptor = SwiftlyEmptyStateViewStateSerializer.descriptor
        )
        element(
            elementName = "balanceText",
            descriptor = PrimitiveSerialDescriptor("balanceText", PrimitiveKind.STRING)
        )
        element(
            elementName = "expiringSoonAmountText",
            descriptor = PrimitiveSerialDescriptor("expiringSoonAmountText", PrimitiveKind.STRING)
        )
        element(
            elementName = "expiringSoonDateText",
            descriptor = PrimitiveSerialDescriptor("expiringSoonDateText", PrimitiveKind.STRING)
        )
        element(
            elementName = "addPaypalAlertViewState",
            descriptor = InContentAlertViewStateSerializer.descriptor
        )
        // Index 8 is a boolean, the only primitive in this descriptor that is not a string.
        element(
            elementName = "showExpiringSoonEmptyState",
            descriptor = PrimitiveSerialDescriptor("showExpiringSoonEmptyState", PrimitiveKind.BOOLEAN)
        )
        element(
            elementName = "expiringSoonEmptyStateString",
            descriptor = PrimitiveSerialDescriptor("expiringSoonEmptyStateString", PrimitiveKind.STRING)
        )
        element(
            elementName = "cashOutButtonViewState",
            descriptor = SwiftlyButtonViewState.serializer().descriptor
        )
        element(
            elementName = "addPaypalDialogViewState",
            descriptor = SwiftlyDialogViewStateSerializer.descriptor
        )
        element(
            elementName = "cashOutErrorAlertViewState",
            descriptor = InContentAlertViewStateSerializer.descriptor
        )
        element(
            elementName = "findMoreDealsButtonViewState",
            descriptor = SwiftlyButtonViewState.serializer().descriptor
        )
        element(
            elementName = "topBarViewState",
            descriptor = SwiftlyTopBarViewStateSerializer.descriptor
        )
        element(
            elementName = "editPaypalEmailViewState",
            descriptor = SwiftlyRowViewStateSerializer.descriptor
        )
    }

    /**
     * Always throws, so passing this serializer to any decode call fails at runtime.
     */
    override fun deserialize(decoder: Decoder): CashbackBalanceViewState {
        throw UnsupportedOperationException("Deserialization is not supported.")
    }

    override fun serialize(
        encoder: Encoder,
        value: CashbackBalanceViewState
    ) {
        // encodeStructure opens the composite with this descriptor and closes it after the block
        // returns. Elements are emitted in call order rather than index order, so for formats that
        // write as they go, such as JSON, keys appear in the sequence written here.
        encoder.encodeStructure(descriptor) {
            // The content type and common state are written first for every subtype, and the top
            // bar is written last after the branch, so these three elements are present in every
            // output.
            writeContentState(this, value.contentState)
            writeCommonViewState(this, value.commonViewState)
            // Each subtype writes only its own fields. For example, an Error state produces
            // contentType "Error", commonViewState, emptyStateViewState and topBarViewState, and
            // no balance fields at all.
            when (val contentState = value.contentState) {
                is ContentState.Skeleton -> {
                    writeExpiringSoonSection(
                        this,
                        contentState.expiringSoonSectionViewState
                    )
                }

                is ContentState.Error -> {
                    writeEmptyState(this, contentState.emptyStateViewState)
                }

                is ContentState.Balance -> {
                    // Balance writes the most elements, but not in index order: indices 4 to 9,
                    // then 2, 10, 11, 12 and 15, with the top bar at 14 following after the
                    // branch. Elements 5, 6, 7, 10, 11, 12 and 15 are dropped when their value is
                    // null.
                    writeBalanceText(this, contentState.balanceText)
                    writeExpiringSoonAmountText(this, contentState.expiringSoonAmountText)
                    writeExpiringSoonDateText(this, contentState.expiringSoonDateText)
                    writeAddPaypalAlert(this, contentState.addPaypalAlertViewState)
                    writeShowExpiringSoonEmptyState(
                        this,
                        contentState.showExpiringSoonEmptyState
                    )
                    writeExpiringSoonEmptyStateString(
                        this,
                        contentState.expiringSoonEmptyStateString
                    )
                    writeExpiringSoonSection(this, contentState.expiringSoonSectionViewState)
                    writeCashOutButton(this, contentState.cashOutButtonViewState)
                    writeAddPaypalDialog(this, contentState.addPaypalDialogViewState)
                    writeCashOutErrorAlert(this, contentState.cashOutErrorAlertViewState)
                    writeEditPaypalEmail(this, contentState.editPaypalEmailViewState)
                }

                is ContentState.CashOutSuccess -> {
                    // CashOutSuccess reuses index 3 for its empty state and adds the deals button
                    // at 13, which no other subtype writes.
                    writeEmptyState(this, contentState.emptyStateViewState)
                    writeFindMoreDealsButton(this, contentState.findMoreDealsButtonViewState)
                }
            }
            writeTopBar(this, value.topBarViewState)
        }
    }
}

/**
 * Maps the subtype to a fixed name for index 0. The when is an expression with no else branch, so
 * adding a ContentState subtype will not compile until it is given a name here. The branch in
 * serialize also needs a matching case.
 */
private fun CashbackBalanceSerializer.writeContentState(
    composite: CompositeEncoder,
    state: ContentState
) {
    val contentStateString = when (state) {
        is ContentState.Balance -> "Balance"
        is ContentState.CashOutSuccess -> "CashOutSuccess"
        is ContentState.Error -> "Error"
        is ContentState.Skeleton -> "Skeleton"
    }
    composite.encodeStringElement(
        descriptor,
        0,
        contentStateString
    )
}

/**
 * Writes index 1 through the shared common view state serializer, and is called for every content
 * type.
 */
private fun CashbackBalanceSerializer.writeCommonViewState(
    composite: CompositeEncoder,
    commonViewState: CommonViewState
) {
    composite.encodeSerializableElement(
        descriptor,
        1,
        CommonViewStateSerializer,
        commonViewState,
    )
}

/**
 * Index 2, called from both the Skeleton and Balance branches.
 */
private fun CashbackBalanceSerializer.writeExpiringSoonSection(
    composite: CompositeEncoder,
    expiringSoonSectionViewState: SwiftlySectionViewState
) {
    composite.encodeSerializableElement(
        descriptor,
        2,
        SectionViewStateSerializer,
        expiringSoonSectionViewState,
    )
}

/**
 * Index 3, called from both the Error and CashOutSuccess branches.
 */
private fun CashbackBalanceSerializer.writeEmptyState(
    composite: CompositeEncoder,
    emptyStateViewState: SwiftlyEmptyStateViewState
) {
    composite.encodeSerializableElement(
        descriptor,
        3,
        SwiftlyEmptyStateViewStateSerializer,
        emptyStateViewState,
    )
}

/**
 * Index 4. The balance text is non-null, so it is always written for Balance.
 */
private fun CashbackBalanceSerializer.writeBalanceText(
    composite: CompositeEncoder,
    balanceText: String
) {
    composite.encodeStringElement(
        descriptor,
        4,
        balanceText,
    )
}

/**
 * Index 5 is written only when the amount text is present; a null value leaves the element out
 * instead of encoding null.
 */
private fun CashbackBalanceSerializer.writeExpiringSoonAmountText(
    composite: CompositeEncoder,
    expiringSoonAmountText: String?
) {
    expiringSoonAmountText?.let {
        composite.encodeStringElement(
            descriptor,
            5,
            it,
        )
    }
}

/**
 * Index 6 follows the same skip-on-null rule as the amount text.
 */
private fun CashbackBalanceSerializer.writeExpiringSoonDateText(
    composite: CompositeEncoder,
    expiringSoonDateText: String?
) {
    expiringSoonDateText?.let {
        composite.encodeStringElement(
            descriptor,
            6,
            it,
        )
    }
}

/**
 * Index 7 is skipped when the alert is null.
 */
private fun CashbackBalanceSerializer.writeAddPaypalAlert(
    composite: CompositeEncoder,
    addPaypalAlertViewState: InContentAlertViewState?
) {
    addPaypalAlertViewState?.let {
        composite.encodeSerializableElement(
            descriptor,
            7,
            InContentAlertViewStateSerializer,
            it,
        )
    }
}

/**
 * Index 8. The flag is written for every Balance state, whether true or false.
 */
private fun CashbackBalanceSerializer.writeShowExpiringSoonEmptyState(
    composite: CompositeEncoder,
    showExpiringSoonEmptyState: Boolean
) {
    composite.encodeBooleanElement(
        descriptor,
        8,
        showExpiringSoonEmptyState,
    )
}

/**
 * Index 9 is non-null, so it is always present for Balance.
 */
private fun CashbackBalanceSerializer.writeExpiringSoonEmptyStateString(
    composite: CompositeEncoder,
    expiringSoonEmptyStateString: String
) {
    composite.encodeStringElement(
        descriptor,
        9,
        expiringSoonEmptyStateString,
    )
}

/**
 * Index 10 is skipped when there is no cash-out button.
 */
private fun CashbackBalanceSerializer.writeCashOutButton(
    composite: CompositeEncoder,
    cashOutButtonViewState: SwiftlyButtonViewState?
) {
    cashOutButtonViewState?.let {
        composite.encodeSerializableElement(
            descriptor,
            10,
            SwiftlyButtonViewStateSerializer,
            it,
        )
    }
}

/**
 * Index 11 is skipped when no dialog is set.
 */
private fun CashbackBalanceSerializer.writeAddPaypalDialog(
    composite: CompositeEncoder,
    addPaypalDialogViewState: SwiftlyDialogViewState?
) {
    addPaypalDialogViewState?.let {
        composite.encodeSerializableElement(
            descriptor,
            11,
            SwiftlyDialogViewStateSerializer,
            it,
        )
    }
}

/**
 * Index 12 is skipped when no error alert is set, and it shares the alert serializer with index 7.
 */
private fun CashbackBalanceSerializer.writeCashOutErrorAlert(
    composite: CompositeEncoder,
    cashOutErrorAlertViewState: InContentAlertViewState?
) {
    cashOutErrorAlertViewState?.let {
        composite.encodeSerializableElement(
            descriptor,
            12,
            InContentAlertViewStateSerializer,
            it,
        )
    }
}

/**
 * Index 13 is written only from the CashOutSuccess branch.
 */
private fun CashbackBalanceSerializer.writeFindMoreDealsButton(
    composite: CompositeEncoder,
    findMoreDealsButtonViewState: SwiftlyButtonViewState
) {
    composite.encodeSerializableElement(
        descriptor,
        13,
        SwiftlyButtonViewStateSerializer,
        findMoreDealsButtonViewState,
    )
}

/**
 * Index 14. It is called after the content branch, so it is the last element written in every
 * output, even though index 15 is higher.
 */
private fun CashbackBalanceSerializer.writeTopBar(
    composite: CompositeEncoder,
    topBarViewState: SwiftlyTopBarViewState
) {
    composite.encodeSerializableElement(
        descriptor,
        14,
        SwiftlyTopBarViewStateSerializer,
        topBarViewState,
    )
}

/**
 * Index 15 is skipped when the row is null, and only the Balance branch calls this.
 */
private fun CashbackBalanceSerializer.writeEditPaypalEmail(
    composite: CompositeEncoder,
    editPaypalEmailViewState: SwiftlyRowViewState?
) {
    editPaypalEmailViewState?.let {
        composite.encodeSerializableElement(
            descriptor,
            15,
            SwiftlyRowViewStateSerializer,
            it,
        )
    }
}
