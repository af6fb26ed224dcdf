/*
 * Turns a shopping list operation into one flat enum constant, so each kind of change can be
 * stored as a single value. Most operation subtypes map one to one, but Add is split by the type
 * of item it carries.
 */
package com.caltano.platform.data.shoppinglist.impl.database

import app.mapping.ShoppingListOperation
import app.product.ListItem

public enum class ActionTypeDb {
    ADD_WRITE_IN,
    ADD_PRODUCT,
    ADD_FLYER,
    REMOVE,
    REPLACE_WITH_PRODUCT,
    REPLACE_WITH_FLYER,
    UPDATE_TITLE,
    SET_COMPLETION,
    REORDER,
    ;

    public companion object {
        public fun fromAction(action: ShoppingListOperation): ActionTypeDb {
            // There is no else branch, so every operation subtype must appear here. A new subtype
            // needs both a constant and a case.
            return when (action) {
                is ShoppingListOperation.Remove -> REMOVE
                is ShoppingListOperation.Reorder -> REORDER
                is ShoppingListOperation.ReplaceWithFlyer -> REPLACE_WITH_FLYER
                is ShoppingListOperation.ReplaceWithProduct -> REPLACE_WITH_PRODUCT
                is ShoppingListOperation.SetCompletion -> SET_COMPLETION
                is ShoppingListOperation.UpdateTitle -> UPDATE_TITLE
                is ShoppingListOperation.Add -> {
                    when (action.item) {
                        is ListItem.Product -> ADD_PRODUCT
                        is ListItem.Flyer -> ADD_FLYER
                        is ListItem.WriteIn -> ADD_WRITE_IN
                    }
                }
            }
        }
    }
}
