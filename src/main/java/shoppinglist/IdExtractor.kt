/*
 * Maps an operation to its correlation id, and a null operation to null.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private object IdExtractor : (ShoppingListOperation?) -> String? {
    override fun invoke(value: ShoppingListOperation?): String? {
        return value?.correlationId
    }
}
