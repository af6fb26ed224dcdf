/*
 * Removes one item from a list by the item id of a RemoveItem operation; other operations fail the
 * cast.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class UpdateNoteBlock(
    private val database: Database,
    private val listId: String,
    private val operation: ShoppingListOperation
) : () -> Unit {
    override fun invoke() {
        database.itemQueries().removeItem(
            listId,
            (operation as ShoppingListOperation.RemoveItem).itemId
        )
    }
}
