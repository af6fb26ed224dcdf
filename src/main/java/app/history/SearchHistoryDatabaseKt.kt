/*
 * Extension functions that give the schema or a new database instance, both through the
 * implementation class.
 */
package app.history

import app.search.history.SearchHistoryDatabase
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

fun KClass<SearchHistoryDatabase>.getSchema(): SqlDriver.Schema = SearchHistoryDatabaseImpl.SearchHistorySchema

fun KClass<SearchHistoryDatabase>.createDatabase(driver: SqlDriver): SearchHistoryDatabase {
    return SearchHistoryDatabaseImpl(driver)
}
