/*
 * Sets one item's completed flag in a list from a SetCompletion operation; any other operation
 * type throws on the cast.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class UpdateCollectionBlock(
    private val database: Database,
    private val listId: String,
    private val operation: ShoppingListOperation
) : () -> Unit {
    override fun invoke() {
        val setCompletion = operation as ShoppingListOperation.SetCompletion
        database.completionQueries().setCompleted(
            listId,
            setCompletion.itemId,
            setCompletion.completed
        )
    }
}
