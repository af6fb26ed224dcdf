/*
 * Lists the display tags a rebate can carry, each serialized under the string it stores in value,
 * with companion helpers that turn loose input into a constant or a constant into its string.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RebateDecorator(val value: kotlin.String) {

    @SerialName("None")
    None("None"),

    @SerialName("Featured")
    Featured("Featured"),

    @SerialName("ExpiringSoon")
    ExpiringSoon("ExpiringSoon"),

    @SerialName("New")
    New("New");

    override fun toString(): String = value
    @Suppress("UNUSED_PARAMETER")
    companion object {
        fun decode(input: kotlin.Any?): RebateDecorator? {
            if(input == null)
                return null
            val inputName = input.toString().lowercase()
            return RebateDecorator.values().firstOrNull { input === it || inputName == it.toString().lowercase()
            }
        }
        /**
         * Input that is not a RebateDecorator, even the string "New" or null, encodes to null.
         */
        fun encode(input: kotlin.Any?): kotlin.String? {
            if(input !is RebateDecorator)
                return null
            return input.toString()
        }
    }
}
