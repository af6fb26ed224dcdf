/*
 * Calls the action queries' deleteAll on the database it is given.
 */
package shoppinglist

private class ClearAllBlock : (Database) -> Unit {
    override fun invoke(db: Database) {
        db.actionQueries().deleteAll()
    }
}
