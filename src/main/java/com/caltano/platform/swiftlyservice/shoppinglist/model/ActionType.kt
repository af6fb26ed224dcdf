/*
 * Lists the shopping-list item actions, each holding a string equal to its name, with helpers that
 * convert to and from that string.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
enum class ActionType(val value: kotlin.String) {

    ADD_ITEM("ADD_ITEM"),
    UPDATE_ITEM_TITLE("UPDATE_ITEM_TITLE"),
    UPDATE_ITEM_ATTRIBUTES("UPDATE_ITEM_ATTRIBUTES"),
    SET_ITEM_ACTIVE("SET_ITEM_ACTIVE"),
    SET_ITEM_COMPLETED("SET_ITEM_COMPLETED"),
    CHANGE_ITEM_ORDER("CHANGE_ITEM_ORDER"),
    DELETE_ITEM("DELETE_ITEM");

    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Any value that is not an ActionType gives null.
         */
        fun encode(value: kotlin.Any?): kotlin.String? = if (value is ActionType) "$value" else null

        /**
         * Matches the enum itself or its string ignoring case, so "add_item" gives ADD_ITEM; null
         * or unmatched input gives null.
         */
        fun decode(value: kotlin.Any?): ActionType? = value?.let { values().firstOrNull { value == it || value.toString().lowercase() == "$it".lowercase() } }
    }
}
