/*
 * Runs a receiver lambda against the database and returns whatever it returns.
 */
package shoppinglist

internal suspend fun <T> executeQueryContinuation(
    database: Database,
    block: Database.() -> T
) = block(database)
