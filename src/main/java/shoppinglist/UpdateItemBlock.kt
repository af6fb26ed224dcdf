/*
 * Changes one item's title in a list from an UpdateTitle operation, whose cast fails for any other
 * operation type.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class UpdateItemBlock(
    private val database: Database,
    private val listId: String,
    private val operation: ShoppingListOperation
) : () -> Unit {
    override fun invoke() {
        val updateTitle = operation as ShoppingListOperation.UpdateTitle
        database.titleQueries().updateTitle(
            listId,
            updateTitle.itemId,
            updateTitle.title
        )
    }
}
