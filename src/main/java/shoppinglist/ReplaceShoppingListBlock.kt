/*
 * Replaces the stored list with a server response in one transaction: clear, insert the response
 * id and revision, then persist each item. Any exception becomes an Unexpected failure.
 */
package shoppinglist

import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import errors.Failure
import app.product.ListItem
import outcome.Outcome

private class ReplaceShoppingListBlock(
    private val response: ShoppingListResponse,
    private val items: List<ListItem>,
    private val source: DefaultShoppingListLocalDataSource,
) : (Database) -> Outcome<Unit, Failure.Unexpected> {
    override fun invoke(db: Database): Outcome<Unit, Failure.Unexpected> =
        try {
            db.transaction {
                db.shoppingListQueries().clear()
                db.shoppingListQueries().insert(response.id, response.revision)

                // Keeps the first item per id, and indices count after deduplication: for ids a,
                // b, a only two items persist, at 0 and 1.
                items.distinctBy { it.id }
                    .forEachIndexed { index, item ->
                        source.callPersistItem(
                            db,
                            response.id,
                            index,
                            item
                        )
                    }
            }
            // Reached only when the transaction finished without throwing.
            Outcome.Success(Unit)
        } catch (e: Exception) {
            // Keeps the exception's cause, or the exception itself when it has none.
            Outcome.Failure(Failure.Unexpected(e.cause ?: e))
        }
}
