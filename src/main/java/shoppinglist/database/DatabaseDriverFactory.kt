/*
 * Builds Android SQLite drivers for a given schema and database name, attaching a callback that
 * switches on foreign key checks whenever the database opens.
 */
package shoppinglist.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

public class DatabaseDriverFactory(private val context: Context) {
    public suspend fun createDriver(schema: SqlDriver.Schema, name: String): SqlDriver {
        return AndroidSqliteDriver(
            schema = schema,
            context = context,
            name = name,
            callback = ForeignKeyCallback(schema),
        )
    }

    // Turns on foreign key enforcement each time the database is opened.
    private class ForeignKeyCallback(
        schema: SqlDriver.Schema,
    ) : AndroidSqliteDriver.Callback(schema) {
        override fun onOpen(db: SupportSQLiteDatabase) {
            // SQLite leaves foreign key enforcement off per connection by default, so it has to be
            // set on each open rather than once when the schema is created.
            db.setForeignKeyConstraintsEnabled(true)
        }
    }
}
