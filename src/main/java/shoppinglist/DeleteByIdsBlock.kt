/*
 * Deletes the queued action of each held operation by correlation id, one query per operation; an
 * empty list issues no query.
 */
package shoppinglist

import app.mapping.ShoppingListOperation

private class DeleteByIdsBlock(
    private val operations: List<ShoppingListOperation>
) : (Database) -> Unit {
    override fun invoke(db: Database) {
        operations.forEach { operation ->
            db.actionQueries().deleteAction(operation.correlationId)
        }
    }
}
