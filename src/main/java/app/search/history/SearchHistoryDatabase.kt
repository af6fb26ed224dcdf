/*
 * Declares the search history database as a Transacter exposing its history queries, with
 * companion helpers that fetch the schema and build an instance over a given SQL driver.
 */
package app.search.history

import app.history.SearchHistoryQueries
import app.history.createDatabase
import app.history.getSchema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface SearchHistoryDatabase: Transacter {
    val searchHistoryQueries: SearchHistoryQueries

    companion object {
        fun schema(): SqlDriver.Schema = SearchHistoryDatabase::class.getSchema()

        fun create(driver: SqlDriver): SearchHistoryDatabase = SearchHistoryDatabase::class.createDatabase(driver)
    }
}
