/*
 * Updates a list's flyer item row with the id and title of an AddItem operation; any other
 * operation type fails the cast.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class RecordUpdateBlock(
    private val database: Database,
    private val listId: String,
    private val operation: ShoppingListOperation
) : () -> Unit {
    override fun invoke() {
        database.flyerQueries().updateFlyerItem(
            listId,
            (operation as ShoppingListOperation.AddItem).item.id,
            operation.item.title
        )
    }
}
