/*
 * Defines two serializable item states, each holding a string equal to its name; toString returns
 * that string, and the companion converts to and from it.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

@Suppress("ConstPropertyName", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
@kotlinx.serialization.Serializable
enum class ItemStatus (val value: String) {

    ACTIVE("ACTIVE"),
    COMPLETED("COMPLETED");

    override fun toString(): String {
        return value
    }

    companion object {
        fun decode(value: Any?): ItemStatus? = if(value != null) {
            val lowerValue = value.toString().lowercase()
            ItemStatus.values().find {
                // Matching ignores case, so "completed" yields COMPLETED, while unmatched text
                // yields null.
                value === it || lowerValue == it.toString().lowercase()
            }
        } else null

        fun encode(value: Any?): kotlin.String? = if(value is ItemStatus) value.toString() else null
    }
}
