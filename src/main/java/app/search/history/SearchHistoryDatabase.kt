package app.search.history

import app.history.createDatabase
import app.history.getSchema
import com.squareup.sqldelight.Transacter
import app.sqldriver.SqlDriver

interface SearchHistoryDatabase: Transacter {
    companion object {
        /**
         * Both the schema and the instance are looked up by this interface's class.
         */
        fun schema(): SqlDriver.Schema = getSchema(SearchHistoryDatabase::class)

        fun create(driver: SqlDriver): SearchHistoryDatabase = createDatabase(SearchHistoryDatabase::class, driver)
    }
}
