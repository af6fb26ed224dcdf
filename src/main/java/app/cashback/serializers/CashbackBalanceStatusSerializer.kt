/*
 * Encodes a cashback balance status view state as a three-element structure, for output only. The
 * common view state goes at index 0, an optional balance status row at 1 and a show-balance flag
 * at 2, all written in that order inside one encodeStructure block. Decoding always throws.
 */
package app.cashback.serializers

import app.ui.serializers.CommonViewStateSerializer
import app.ui.serializers.SwiftlyRowViewStateSerializer
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusViewState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A custom serializer for [CashbackBalanceStatusViewState], this does not support deserialization.
 */
internal object CashbackBalanceStatusSerializer : KSerializer<CashbackBalanceStatusViewState> {
    /**
     * Element indices follow declaration order and must match the literals 0, 1 and 2 used in
     * serialize.
     */
    override val descriptor = buildClassSerialDescriptor(
        "CashbackBalanceStatusViewState",
        CashbackBalanceStatusViewState.serializer().descriptor
    ) {
        element(
            elementName = "commonViewState",
            descriptor = CommonViewStateSerializer.descriptor
        )
        element(
            elementName = "balanceStatus",
            descriptor = SwiftlyRowViewStateSerializer.descriptor
        )
        element(
            elementName = "shouldShowCashbackBalance",
            descriptor = Boolean.serializer().descriptor
        )
    }

    override fun deserialize(decoder: Decoder): CashbackBalanceStatusViewState {
        throw UnsupportedOperationException("Deserialization is not supported.")
    }

    override fun serialize(encoder: Encoder, value: CashbackBalanceStatusViewState) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                CommonViewStateSerializer,
                value.commonViewState,
            )
            // A null status row is omitted rather than written as null, so an output may hold only
            // indices 0 and 2.
            value.balanceStatus?.let {
                encodeSerializableElement(
                    descriptor,
                    1,
                    SwiftlyRowViewStateSerializer,
                    it,
                )
            }
            // The flag is always written, whether true or false.
            encodeBooleanElement(
                descriptor,
                2,
                value.shouldShowCashbackBalance,
            )
        }
    }
}
