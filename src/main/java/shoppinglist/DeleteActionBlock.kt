/*
 * Deletes one queued action from the given database, keyed by the held operation's correlation id.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class DeleteActionBlock(
    private val operation: ShoppingListOperation
) : (Database) -> Unit {
    override fun invoke(db: Database) {
        db.actionQueries().deleteAction(operation.correlationId)
    }
}
