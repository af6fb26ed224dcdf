/*
 * Records an operation inside one database transaction, refusing it if the data source finds a
 * matching action already applicable. Otherwise it stores an action row typed from the operation,
 * then builds and runs the operation's change block.
 */
package shoppinglist

import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import app.mapping.ShoppingListOperation
import app.product.ShoppingListError
import outcome.Outcome

private class InsertTransactionBlock(
    private val operation: ShoppingListOperation,
    private val source: DefaultShoppingListLocalDataSource
) : (Database) -> Outcome<Unit, ShoppingListError> {
    override fun invoke(db: Database): Outcome<Unit, ShoppingListError> =
        db.transactionWithResult {
            val action = ActionTypeDb.of(operation)
            // A true result returns DuplicateEntry before anything is written.
            if (source.callActionApplicable(db, operation, action)) {
                return@transactionWithResult Outcome.Failure(ShoppingListError.DuplicateEntry)
            }

            db.actionQueries().insertAction(
                operation.correlationId,
                action
            )
            // The source returns a block, and the trailing () runs it at once inside the same
            // transaction.
            source.callCreateActionBlock(db, operation)()

            return@transactionWithResult Outcome.Success(Unit)
        }
}
