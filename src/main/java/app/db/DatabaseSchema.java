/*
 * Declares a version getter and a migrate step that receives an SQLiteDatabase.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.annotations.NotNull;

public interface DatabaseSchema {
    int getVersion();
    void migrate(@NotNull SQLiteDatabase db);
}
