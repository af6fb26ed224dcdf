/*
 * Runs the shopping-list queries' clear call on the database passed in.
 */
package shoppinglist

private class ClearQueryBlock : (Database) -> Unit {
    override fun invoke(db: Database) {
        db.shoppingListQueries().clear()
    }
}
