/*
 * Applies a reorder to one list by passing the operation's id order to the order queries.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class InsertItemBlock(
    private val database: Database,
    private val listId: String,
    private val operation: ShoppingListOperation
) : () -> Unit {
    override fun invoke() {
        // The cast throws if the operation is not ReorderItems, so only that kind may be passed.
        val reorderItems = operation as ShoppingListOperation.ReorderItems
        database.orderQueries().reorder(
            listId,
            reorderItems.idsOrder
        )
    }
}
