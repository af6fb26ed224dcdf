/*
 * Serializable price template enum whose serial names match each constant's value, with helpers to
 * encode a constant and to decode loosely matching input.
 */
package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: NewPrice,OnPromo,RegPrice,StackedNewPrice,Unavailable
 */

@Serializable
enum class Template(val value: kotlin.String) {

    @SerialName(value = "NewPrice")
    NewPrice("NewPrice"),

    @SerialName(value = "OnPromo")
    OnPromo("OnPromo"),

    @SerialName(value = "RegPrice")
    RegPrice("RegPrice"),

    @SerialName(value = "StackedNewPrice")
    StackedNewPrice("StackedNewPrice"),

    @SerialName(value = "Unavailable")
    Unavailable("Unavailable");

    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Gives the value string, such as OnPromo, for a Template and null for anything else.
         */
        fun encode(value: kotlin.Any?): kotlin.String? = if (value is Template) "$value" else null

        /**
         * Matches an enum instance directly or compares toString text ignoring case, so "regprice"
         * yields RegPrice, while null or unknown text yields null.
         */
        fun decode(value: kotlin.Any?): Template? = values().firstOrNull { value == it || value.toString().lowercase() == "$it".lowercase() }
    }
}
